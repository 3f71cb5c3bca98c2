/*
 * Collects the app's server endpoints as nested classes, each holding a URL constant and, for
 * most, a static setParams factory that wraps request data in an ApiRequestParams.
 * ApiRequestParams is created with the `outer.new` syntax, so each factory first builds a fresh
 * ApiData only to act as its enclosing instance. The factories never see or check a URL: the
 * caller reads a nested class's URL and sends it with the returned wrapper, so keeping the two
 * matched is the caller's job. Request data arrives as typed param objects, string maps, UserDTO
 * or Require objects, or a path, id and File for uploads.
 */
package com.elmedex.app.util.http;

import com.elmedex.app.dto.user.Require;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.http.param.CancelOrderParams;
import com.elmedex.app.util.http.param.ChangeNameParams;
import com.elmedex.app.util.http.param.ChangePassParams;
import com.elmedex.app.util.http.param.ChangePhoneParams;
import com.elmedex.app.util.http.param.ChangePhotoParams;
import com.elmedex.app.util.http.param.ClassifyFilterParam;
import com.elmedex.app.util.http.param.ClassifyListParam;
import com.elmedex.app.util.http.param.CollectionActionParams;
import com.elmedex.app.util.http.param.DelAddressParams;
import com.elmedex.app.util.http.param.GetCodeParams;
import com.elmedex.app.util.http.param.GoodsDetailParam;
import com.elmedex.app.util.http.param.GoodsLocalParam;
import com.elmedex.app.util.http.param.GoodsSearchParam;
import com.elmedex.app.util.http.param.LoginParams;
import com.elmedex.app.util.http.param.MainPageParams;
import com.elmedex.app.util.http.param.OrderDetailParams;
import com.elmedex.app.util.http.param.OrderListParams;
import com.elmedex.app.util.http.param.OrderSubmitParam;
import com.elmedex.app.util.http.param.ProductDetailParams;
import com.elmedex.app.util.http.param.PromotionDetailParams;
import com.elmedex.app.util.http.param.PromotionListParams;
import com.elmedex.app.util.http.param.ReceiveAddressParams;
import com.elmedex.app.util.http.param.RegistParams;
import com.elmedex.app.util.http.param.ScalOrderConfirmParams;
import com.elmedex.app.util.http.param.SetDefaultAddressParams;
import com.elmedex.app.util.http.param.StoreNearParam;
import com.elmedex.app.util.http.param.StreetAreaParams;
import com.elmedex.app.util.http.param.SuggestCallBackParams;
import com.elmedex.app.util.http.param.ThirdClassfiyParams;
import com.elmedex.app.util.http.param.VersionCheckParam;

import java.io.File;
import java.util.Map;

/**
 * DEFAULT_PAGESIZE, used by the four paged factories, is not declared here and is inherited
 * through Api. No instance fields are declared in this class, so an ApiData instance serves only
 * as the outer object that ApiRequestParams construction requires.
 */
public class ApiData extends Api {
    private static final String TAG = "ApiData";


    /**
     * 获取store列表
     */
    public static class StoreListApi {
        /**
         * URL constants are public static final String literals, so Java inlines them into calling
         * classes at compile time; after one is changed, classes that read it must be recompiled
         * to pick up the new value. StoreListApi offers no setParams, so any request data for it
         * is built by the caller.
         */
        public static final String URL = "https://api.example/app/rest/store/list";
    }

    /**
     * 获取附近 store
     */
    public static class StoreNearApi {
        public static final String URL = "https://api.example/app/rest/store/near";

        /**
         * ApiRequestParams is a non-static inner class, so `new` needs an enclosing instance; a
         * fresh ApiData is created for that alone and then dropped. The factory neither reads nor
         * checks URL, so pairing this wrapper with StoreNearApi.URL is up to the caller.
         */
        public static ApiRequestParams setParams(StoreNearParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 结算
     */
    public static class GoodsCheckout {
        /**
         * GoodsCheckout has no setParams, so whatever data the request needs is supplied by the
         * caller.
         */
        public static final String URL = "https://api.example/app/rest/order/goCheckout";
    }

    /**
     * 版本更新
     */
    public static class VerisonCheck {
        public static final String URL = "https://api.example/app/rest/version/latestVersion";

        /**
         * The VersionCheckParam is wrapped as given; no field of it is filled in here.
         */
        public static ApiRequestParams setParams(VersionCheckParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 搜索
     */
    public static class GoodsSearch {
        /**
         * GoodsSearch is one of four paged endpoints, together with ClassifyFilter, PromotionList
         * and OrderList, whose factory stamps paging fields onto the param object before wrapping
         * it.
         */
        public static final String URL = "https://api.example/app/rest/ware/searchWare";

        /**
         * The page number arrives as a String and is stored without parsing or range checks, so
         * null, "0" or a non-numeric value is kept as given. The caller's own param object is
         * written to, so reusing it overwrites the page: setParams(p, "1") followed by
         * setParams(p, "2") leaves p.pageNum equal to "2".
         */
        public static ApiRequestParams setParams(GoodsSearchParam param, String pageNum) {
            param.pageNum = pageNum;
            // Any pageSize the caller had set on the param is replaced, so every wrapper from this
            // factory is built with pageSize equal to DEFAULT_PAGESIZE.
            param.pageSize = DEFAULT_PAGESIZE;
            // Paging is filled in before the wrapper is constructed, so the constructor receives
            // the object with both fields already set.
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 热销接口
     */
    public static class HotList {
        /**
         * HotList exposes only its URL; there is no factory to build parameters for it.
         */
        public static final String URL = "https://api.example/app/rest/hot/hotInfo";
    }

    /**
     * 首页接口
     */
    public static class MainPageInfo {
        /**
         * MainPageInfo and MAIN_DATA both carry a home-page javadoc but use different paths and
         * different parameter types (MainPageParams versus a Map), so the URL and the factory must
         * be taken from the same nested class.
         */
        public static final String URL = "https://api.example/app/rest/index";

        public static ApiRequestParams setParams(MainPageParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * APP启动页更新接口
     */
    public static class WelcomePageRefresh {
        /**
         * WelcomePageRefresh has a URL but no factory, so no request data for it is built in this
         * class.
         */
        public static final String URL = "https://api.example/app/rest/welcomePage";
    }

    /**
     * 分类接口
     */
    public static class ClassifyList {
        public static final String URL = "https://api.example/app/rest/cate/wareCategoryList";

        /**
         * ClassifyListParam is wrapped without paging; only ClassifyFilter adds pageNum and
         * pageSize.
         */
        public static ApiRequestParams setParams(ClassifyListParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 分类筛选接口
     */
    public static class ClassifyFilter {
        public static final String URL = "https://api.example/app/rest/cate/wareList";

        /**
         * Works like GoodsSearch.setParams: pageNum and DEFAULT_PAGESIZE are written into the
         * caller's ClassifyFilterParam, so one object reused across pages holds the last page
         * number passed.
         */
        public static ApiRequestParams setParams(ClassifyFilterParam param, String pageNum) {
            param.pageNum = pageNum;
            param.pageSize = DEFAULT_PAGESIZE;
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 商品详情接口
     */
    public static class GoodsDetail {
        /**
         * GoodsDetail and ProductDetail share the same javadoc but differ in path and parameter
         * type (GoodsDetailParam versus ProductDetailParams); pairing one class's URL with the
         * other's wrapper is not detected here.
         */
        public static final String URL = "https://api.example/app/rest/cate/wareDetail";

        public static ApiRequestParams setParams(GoodsDetailParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 登录接口
     */
    public static class UserLogin {
        /**
         * UserLogin and LOGIN use different paths and take different inputs (LoginParams versus a
         * Map); nothing in this class links either factory to its URL.
         */
        public static final String URL = "https://api.example/app/rest/passport/login";

        public static ApiRequestParams setParams(LoginParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 获取验证码接口
     */
    public static class GetCode {
        public static final String URL = "https://api.example/app/rest/passport/validCode";

        /**
         * GetCode builds its wrapper from GetCodeParams, while MakeCode below shares the same
         * javadoc but has no factory.
         */
        public static ApiRequestParams setParams(GetCodeParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }


    /**
     * 注册接口
     */
    public static class UserRegist {
        public static final String URL = "https://api.example/app/rest/passport/register";

        /**
         * RegistParams is also the input type of ChangePassWord, so one object type can go to both
         * endpoints; the URL the caller picks decides which.
         */
        public static ApiRequestParams setParams(RegistParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }


    /**
     * 购物车合并接口
     */
    public static class CartMerge {
        /**
         * CartMerge, CartAdd, CartCalculate, CartUpdate, CartDelete and CartList all take
         * GoodsLocalParam and wrap it the same way, so the six factories build identical wrappers
         * from the same input; only the URL the caller pairs with the wrapper selects the cart
         * operation.
         */
        public static final String URL = "https://api.example/app/rest/cart/mergeCart";

        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 购物车添加商品接口
     */
    public static class CartAdd {
        public static final String URL = "https://api.example/app/rest/cart/addToCart";

        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 购物车计算接口
     */
    public static class CartCalculate {
        public static final String URL = "https://api.example/app/rest/cart/calculateOrderPrice";

        /**
         * No arithmetic happens here; the GoodsLocalParam is only wrapped.
         */
        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 购物车更新接口
     */
    public static class CartUpdate {
        public static final String URL = "https://api.example/app/rest/cart/updateCartItem";

        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 购物车删除接口
     */
    public static class CartDelete {
        public static final String URL = "https://api.example/app/rest/cart/removeCartItem";

        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 购物车列表接口
     */
    public static class CartList {
        public static final String URL = "https://api.example/app/rest/cart/cartInfo";

        /**
         * Listing takes the same param type as the cart write operations, so the wrapper itself
         * does not distinguish a read from an update.
         */
        public static ApiRequestParams setParams(GoodsLocalParam param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 修改密码接口
     */
    public static class ChangePassWord {
        public static final String URL = "https://api.example/app/rest/passport/password";

        /**
         * Takes RegistParams, not ChangePassParams; SettChangePassWord below is the factory that
         * accepts ChangePassParams, and it has its own path.
         */
        public static ApiRequestParams setParams(RegistParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 设置 修改密码接口
     */
    public static class SettChangePassWord {
        public static final String URL = "https://api.example/app/rest/passport/user/password";

        public static ApiRequestParams setParams(ChangePassParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 设置昵称修改接口
     */
    public static class ChangeName {
        public static final String URL = "https://api.example/app/rest/user/nickName";

        /**
         * ChangeNameParams is wrapped as given; no trimming or length check is applied to the name
         * here.
         */
        public static ApiRequestParams setParams(ChangeNameParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 设置绑定手机接口
     */
    public static class ChangeBindPhone {
        public static final String URL = "https://api.example/app/rest/user/phone";

        /**
         * ChangePhoneParams is wrapped as given; no phone number format is checked in this class.
         */
        public static ApiRequestParams setParams(ChangePhoneParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 退出登录
     **/
    public static class Logout {
        /**
         * Logout exposes only its URL; no request data is built for it here.
         */
        public static final String URL = "https://api.example/app/rest/passport/logout";
    }

    /**
     * 优惠券列表接口
     */
    public static class PromotionList {
        public static final String URL = "https://api.example/app/rest/saleList";

        /**
         * Same as the other paged factories, except that the page argument is named pageNo; it
         * still goes into param.pageNum, and pageSize is forced to DEFAULT_PAGESIZE.
         */
        public static ApiRequestParams setParams(PromotionListParams param, String pageNo) {
            param.pageNum = pageNo;
            param.pageSize = DEFAULT_PAGESIZE;
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 优惠券详情接口
     */
    public static class PromotionDetail {
        public static final String URL = "https://api.example/app/rest/sale";

        /**
         * PromotionDetailParams gets no paging fields, unlike PromotionList, since this factory
         * wraps the object as passed.
         */
        public static ApiRequestParams setParams(PromotionDetailParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 商品详情收藏或取消接口
     */
    public static class CollectionAction {
        public static final String URL = "https://api.example/app/rest/ware/collect";

        /**
         * The factory does not distinguish the two actions the javadoc names; both share this URL
         * and wrapper, so any distinction travels inside CollectionActionParams.
         */
        public static ApiRequestParams setParams(CollectionActionParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 商品详情接口
     */
    public static class ProductDetail {
        public static final String URL = "https://api.example/app/rest/ware/wareDetail";

        public static ApiRequestParams setParams(ProductDetailParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }


    /**
     * 订单列表接口
     */
    public static class OrderList {
        public static final String URL = "https://api.example/app/rest/apporder/orderlist";

        /**
         * Same paging rule as GoodsSearch: the caller's OrderListParams gets pageNum and
         * DEFAULT_PAGESIZE written into it before wrapping. ORDER_LIST further down is a separate
         * order-list path that takes a Map instead.
         */
        public static ApiRequestParams setParams(OrderListParams param, String pageNum) {
            param.pageNum = pageNum;
            param.pageSize = DEFAULT_PAGESIZE;
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 获取收货地址列表
     */

    public static class ReceiveAddressList {
        /**
         * ReceiveAddressList has only a URL, while the save, delete and default-setting classes
         * below take their own param types.
         */
        public static final String URL = "https://api.example/app/rest/address/myAdds";
    }

    /**
     * 保存收货地址
     */
    public static class SaveReceiveAddress {
        public static final String URL = "https://api.example/app/rest/address/saveAddress";

        /**
         * ReceiveAddressParams is wrapped as given; no address field is filled or validated here.
         */
        public static ApiRequestParams setParams(ReceiveAddressParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 删除收货地址
     */
    public static class DelReceiveAddress {
        public static final String URL = "https://api.example/app/rest/address/delAddress";

        public static ApiRequestParams setParams(DelAddressParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 设置默认收获地址
     */
    public static class DefaultAdressSet {
        public static final String URL = "https://api.example/app/rest/address/defaultAddr";

        /**
         * The local is named apiDatas rather than model, but it plays the same role as an
         * enclosing instance needed to create the inner ApiRequestParams.
         */
        public static ApiRequestParams setParams(SetDefaultAddressParams param) {
            ApiData apiDatas = new ApiData();
            return apiDatas.new ApiRequestParams(param);
        }
    }


    /**
     * 获取全国所有三级地址
     */
    public static class GetAllAddress {
        /**
         * GetAllAddress exposes only its URL; unlike SearchStreetArea, it takes no search input
         * from this class.
         */
        public static final String URL = "https://api.example/app/rest/address/allArers";
    }

    /**
     * 模糊查询街道
     */
    public static class SearchStreetArea {
        public static final String URL = "https://api.example/app/rest/address/searchAdds";

        /**
         * StreetAreaParams is passed through; no matching of street names is done in this factory.
         */
        public static ApiRequestParams setParams(StreetAreaParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }

    /**
     * 订单详情接口
     */
    public static class OrderDetail {
        public static final String URL = "https://api.example/app/rest/apporder/orderdetail";

        /**
         * OrderDetailParams is wrapped as given; ORDER_DETAIL below is a different path that takes
         * a Map.
         */
        public static ApiRequestParams setParams(OrderDetailParams param) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(param);
        }
    }


    /**
     * 我的收藏列表
     **/
    public static class GetMyCollection {
        /**
         * GetMyCollection has only a URL; there is no factory for it here.
         */
        public static final String URL = "https://api.example/app/rest/apporder/fav";
    }

    /**
     * 接口删除收藏
     */
    public static class DelCollection {
        public static final String URL = "https://api.example/app/rest/delete/collects";
        /**
         * The DelColllectionParams object is wrapped as given; nothing here checks which
         * collections it names.
         */
        public static ApiRequestParams setParams(DelColllectionParams params) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }

    }

    /**
     * 获取验证码接口
     */
    public static class MakeCode {
        /**
         * MakeCode shares GetCode's javadoc but has a different path and no factory of its own.
         */
        public static final String URL = "https://api.example/app/rest/user/userphone";
    }

    /**
     * 获取个人中心信息
     */
    public static class GetUserCenterInfo {
        /**
         * GetUserCenterInfo has only a URL; no request data is built for it here.
         */
        public static final String URL = "https://api.example/app/rest/apporder/pagecount";
    }

    /**
     * 上传文件接口
     */
    public static class UploadIcon {
        public static final String URL = "https://api.example/app/rest/image";

        /**
         * Takes only a path and a File and calls the three-argument constructor with an empty
         * string in the position where the six other upload factories pass a userId.
         */
        public static ApiRequestParams setParams(String path, File file) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(path, "", file);
        }
    }

    /**
     * 修改用户头像
     */
    public static class ChangeUserPhoto {
        public static final String URL = "https://api.example/app/rest/user/image";
        /**
         * Unlike UploadIcon, no File is passed here; the factory wraps ChangePhotoParams only.
         */
        public static ApiRequestParams setParams(ChangePhotoParams params){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }

    }

    /**
     * 商品分类接口
     */
    public static class GetClassfiyInfo{
        public static final String URL = "https://api.example/app/rest/cate/thirdInfo";
        /**
         * Separate from ClassifyList and ClassifyFilter, with its own param type and no paging
         * fields added.
         */
        public static ApiRequestParams setParams(ThirdClassfiyParams params){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }

    }

    /**
     * 订单详情取消订单接口
     */
    public static class CancelOrder {
        public static final String URL = "https://api.example/app/rest/apporder/ordercancel";
        /**
         * CancelOrderParams is wrapped as given; the order is not checked for a cancellable state
         * here.
         */
        public static ApiRequestParams setParams(CancelOrderParams params){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }
    }

    /**
     * 用户帮助反馈页面
     */
    public static class HelpCenter {
        /**
         * HelpCenter and UserProtocel below expose only URLs and have no factories.
         */
        public static final String URL = "https://api.example/app/rest/help/guide";
    }

    /**
     * 用户协议页面接口
     */
    public static class UserProtocel {
        public static final String URL = "https://api.example/app/rest/user/protocol";
    }

    /**
     * 设置意见回馈
     */
    public static class SuggestCallBack {
        public static final String URL = "https://api.example/app/rest/feedback/add";
        /**
         * SuggestCallBackParams is wrapped as given; no text length or emptiness check happens
         * here.
         */
        public static ApiRequestParams setParams(SuggestCallBackParams params){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }

    }

    /**
     * 接口提交订单
     */
    public static class OrderSubmit {
        public static final String URL = "https://api.example/app/rest/order/orderSubmit";
        /**
         * OrderSubmitParam is wrapped as given; nothing in this class ties it to an earlier
         * GoodsCheckout or CartCalculate request.
         */
        public static ApiRequestParams setParams(OrderSubmitParam param){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 确认订单
     */
    public static class ScaleOrderConfirm {
        public static final String URL = "https://api.example/app/rest/apporder/confirm";
        /**
         * ScalOrderConfirmParams is wrapped as given; no order state is checked here.
         */
        public static ApiRequestParams setParams(ScalOrderConfirmParams params){
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(params);
        }
    }


    /**
     * 首页数据请求
     */
    public static class MAIN_DATA {
        /**
         * MAIN_DATA holds two URLs, URL and GET_STORE_DATA, that share one factory; setParams
         * never learns which one the caller will use, so the same kind of Map can be sent to
         * either.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/mainPage";
        public static final String GET_STORE_DATA = "https://api.example/app/rest/project/v1/requireList";
        /**
         * Keys and values are neither checked nor copied by this method; which keys the endpoint
         * expects is known only to the caller.
         */
        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 获取订单列表
     */
    public static class ORDER_LIST {
        /**
         * ORDER_LIST and the Map-taking factories that follow share one pattern: a URL plus a
         * factory that wraps a Map<String, String>, so every parameter travels as a string and
         * numbers must be formatted by the caller.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/getOrderList";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 评价订单
     */
    public static class COMMENT {
        /**
         * COMMENT's map is wrapped unchecked; no rating range or text rule is enforced here.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/comment";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 发布搜索
     */
    public static class SEARCH_URL {
        /**
         * Unlike GoodsSearch, no paging fields are added, so paging, if any, is whatever keys the
         * caller put in the map.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/searchRequire";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * stop publish
     */
    public static class STOP_REQUIRE {
        /**
         * STOP_REQUIRE, REPUBLISH and DELETE_REQUIRE wrap maps the same way; nothing here checks
         * that a publication is in a state that allows the action.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/stopPublish";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 重新发布
     */
    public static class REPUBLISH {
        public static final String URL = "https://api.example/app/rest/project/v1/republish";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 生成订单
     */
    public static class CREATE_ORDER {
        /**
         * CREATE_ORDER and GENERATE_COOPERATION build identical wrappers from a Map; only their
         * URLs differ.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/createOrder";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 催托管
     */
    public static class WAN_TUOGUAN {
        /**
         * WAN_TUOGUAN and WAN_PAY build the same kind of wrapper; each call creates a new one, and
         * nothing here limits how often such requests are sent.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/warnTuoguan";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 申请退款
     */
    public static class DO_BACK {
        /**
         * DO_BACK, BACK_DETAIL, CANCEL_BACK and CONFIRM_BACK all take a Map, and this class does
         * not enforce their order, so calling CONFIRM_BACK before DO_BACK is not prevented here.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/doBack";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 获取退款详情
     */
    public static class BACK_DETAIL {
        public static final String URL = "https://api.example/app/rest/order/v1/getBackDetail";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 取消退款
     */
    public static class CANCEL_BACK {
        public static final String URL = "https://api.example/app/rest/order/v1/cancelBack";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 同意退款
     */
    public static class CONFIRM_BACK {
        public static final String URL = "https://api.example/app/rest/order/v1/confirmBack";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 冻结订单
     */
    public static class FROZON_ORDER {
        /**
         * FROZON_ORDER's factory wraps the map as given; the order's current state is not checked
         * here.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/frozonOrder";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 催付款
     */
    public static class WAN_PAY {
        public static final String URL = "https://api.example/app/rest/order/v1/warnPay";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 支付
     */
    public static class PAY_CUSTOMER {
        /**
         * PAY_CUSTOMER's map is wrapped as given; amounts, if present, are strings and are not
         * parsed or validated in this class.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/payCustomer";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 需求详情
     */
    public static class REQUIRE_DETAIL {
        /**
         * REQUIRE_DETAIL adds no keys of its own; whatever identifies the item must already be in
         * the caller's map.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/requireDetail";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 删除发布
     */
    public static class DELETE_REQUIRE {
        public static final String URL = "https://api.example/app/rest/project/v1/deletePublish";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 生成合作
     */
    public static class GENERATE_COOPERATION {
        public static final String URL = "https://api.example/app/rest/project/v1/generateCooperation";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到用户信息
     */
    public static class GET_USER_INFO {
        /**
         * GET_USER_INFO wraps the map as given; a missing user key is not detected here.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/getUserInfo";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 加托管
     */
    public static class ADD_TUOGUAN {
        /**
         * ADD_TUOGUAN sits under the project path while WAN_TUOGUAN is under the order path; both
         * wrap maps identically.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/addTuoguanFee";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 获取订单详情
     */
    public static class ORDER_DETAIL {
        /**
         * ORDER_DETAIL differs from OrderDetail above in path and input type (Map versus
         * OrderDetailParams); Java class names are case-sensitive, so both exist as separate
         * nested classes.
         */
        public static final String URL = "https://api.example/app/rest/order/v1/orderDetail";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 获取订单评论的信息
     */
    public static class GET_COMMENT_INFO {
        /**
         * GET_COMMENT_INFO, GET_COMMENT and COMMENT_LABEL are distinct endpoints whose factories
         * wrap a Map the same way.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/getCommentInfo";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到用户项目
     */
    public static class GET_USER_PROJECT {
        public static final String URL = "https://api.example/app/rest/user/v1/getUserProject";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 我喜欢的人的列表
     */
    public static class LIKE_LIST {
        /**
         * LIKE_LIST and BE_LIKE_LIST differ only in URL; their factories are identical.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/likeList";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 看看谁喜欢我
     */
    public static class BE_LIKE_LIST {
        public static final String URL = "https://api.example/app/rest/user/v1/belikeList";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 申请publish
     */
    public static class APPLY_PUBLISH {
        /**
         * APPLY_PUBLISH and SELECT_APPLY wrap maps identically; neither checks that the other was
         * called first.
         */
        public static final String URL = "https://api.example/app/rest/project/v1/applyPublish";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到谁申请了publish
     */
    public static class SELECT_APPLY {
        public static final String URL = "https://api.example/app/rest/project/v1/selectApply";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 用微信注册
     */
    public static class WX_REGISTER {
        /**
         * WX_REGISTER, BIND_WX and UNBIND_WX wrap maps identically; binding and unbinding are told
         * apart only by URL.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/wxLogin";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 上传用户头像接口
     */
    public static class UploadUserHead {
        public static final String URL = "https://api.example/app/rest/user/v1/updatePersonHead";

        /**
         * Six three-argument upload factories (this one, UploadCompanyHead, UploadCompanyWorkPic,
         * UploadIDCARD, UploadIDBACKCARD and UploadFile) pass path, userId and file to the same
         * constructor in that order; because path and userId are both Strings, swapping them would
         * still compile and would go unnoticed here.
         */
        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 上传公司头像接口
     */
    public static class UploadCompanyHead {
        public static final String URL = "https://api.example/app/rest/user/v1/updateCompanyHead";

        /**
         * Same argument order as UploadUserHead.setParams: path, then userId, then file.
         */
        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 绑定微信号
     */
    public static class BIND_WX {
        public static final String URL = "https://api.example/app/rest/user/v1/bindWxId";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 解绑绑定微信号
     */
    public static class UNBIND_WX {
        public static final String URL = "https://api.example/app/rest/user/v1/unBindWxId";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 上传工作照
     */
    public static class UploadCompanyWorkPic {
        public static final String URL = "https://api.example/app/rest/user/v1/updateCompanyWorkPic";

        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 上传身份证
     */
    public static class UploadIDCARD {
        public static final String URL = "https://api.example/app/rest/user/v1/updateIdCardPic";

        /**
         * The front and back ID images use separate classes and URLs but identical factories, so
         * the URL alone decides which side is stored.
         */
        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 上传背面身份证
     */
    public static class UploadIDBACKCARD {
        public static final String URL = "https://api.example/app/rest/user/v1/updateIdCardBackPic";

        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 发送验证码
     */
    public static class SEND_SMS {
        /**
         * SEND_SMS and UPDATE_TEL are separate calls and this class keeps no state between them,
         * so any code received must be put into UPDATE_TEL's map by the caller.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/sendSmsShortCode";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }


    /**
     * 更新手机号
     */
    public static class UPDATE_TEL {
        public static final String URL = "https://api.example/app/rest/user/v1/updateTel";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到标签
     */
    public static class GET_LABEL {
        public static final String URL = "https://api.example/app/rest/user/v1/getLabel";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 登录
     */
    public static class LOGIN {
        /**
         * LOGIN takes a Map, unlike UserLogin, which takes LoginParams; nothing from the login is
         * stored in this class.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/login";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到评论的标签
     */
    public static class COMMENT_LABEL {
        public static final String URL = "https://api.example/app/rest/user/v1/getCommentLabel";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 给他人点赞
     */
    public static class ADD_LIKE {
        /**
         * ADD_LIKE and CANCEL_LIKE differ only in URL; calling ADD_LIKE twice is not prevented
         * here, and GET_LIKE_NUM fetches the count in a separate request.
         */
        public static final String URL = "https://api.example/app/rest/user/v1/addLike";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 得到他人的评论
     */
    public static class GET_COMMENT {
        public static final String URL = "https://api.example/app/rest/user/v1/getComment";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 取消点赞
     */
    public static class CANCEL_LIKE {
        public static final String URL = "https://api.example/app/rest/user/v1/cancelLike";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 获取点赞数
     */
    public static class GET_LIKE_NUM {
        public static final String URL = "https://api.example/app/rest/user/v1/getLikeNum";

        public static ApiRequestParams setParams(Map<String, String> param) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(param);
        }
    }

    /**
     * 更新个人信息
     */
    public static class UPDATE_PERSON {
        public static final String URL = "https://api.example/app/rest/user/v1/updatePersonInfo";

        /**
         * UPDATE_PERSON and UPDATE_COMPANY both take UserDTO and build the same wrapper; the URL
         * alone decides whether person or company data is updated.
         */
        public static ApiRequestParams setParams(UserDTO dto) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(dto);
        }
    }

    /**
     * 更新公司信息
     */
    public static class UPDATE_COMPANY {
        public static final String URL = "https://api.example/app/rest/user/v1/updateCompanyInfo";

        public static ApiRequestParams setParams(UserDTO dto) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(dto);
        }
    }

    /**
     * 图片上传接口
     */
    public static class UploadFile {
        public static final String URL = "https://api.example/app/rest/user/v1/uploadFile";

        /**
         * Uses the same constructor and argument order as the other three-argument upload
         * factories; UploadIcon is the one that passes an empty string instead of a userId.
         */
        public static ApiRequestParams setParams(String path, String userId, File file) {
            ApiData model = new ApiData();
            return model.new ApiRequestParams(path, userId, file);
        }
    }

    /**
     * 发布接口
     */
    public static class UPDATE_REQUIRE {
        public static final String URL = "https://api.example/app/rest/project/v1/publishRequire";

        /**
         * Wraps a Require object rather than a Map, one of the few typed inputs among the later
         * classes.
         */
        public static ApiRequestParams setParams(Require dto) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(dto);
        }
    }

    /**
     * 查询账户
     */
    public static class QUERY_ACCOUNT {
        public static final String URL = "https://api.example/app/rest/account/v1/queryAccount";

        /**
         * QUERY_ACCOUNT and APPLY_WITHDRAW name their argument myParams but handle it like every
         * other Map factory.
         */
        public static ApiRequestParams setParams(Map<String, String> myParams) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(myParams);
        }
    }


    /**
     * 申请提现
     */
    public static class APPLY_WITHDRAW {
        public static final String URL = "https://api.example/app/rest/account/v1/applyWithdraw";

        /**
         * Withdrawal amounts, if sent, travel as strings in the map; no parsing, sign or limit
         * check is applied here.
         */
        public static ApiRequestParams setParams(Map<String, String> myParams) {
            ApiData apiData = new ApiData();
            return apiData.new ApiRequestParams(myParams);
        }
    }
}
