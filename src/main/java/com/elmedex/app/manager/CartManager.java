/*
 * Coordinates the shopping cart: one shared instance sends cart operations to the server and
 * passes each CartInfo reply to every registered CartObserver. The add, check, update and delete
 * methods branch on app.getUserInfo(). When it is null they change the LocalGood table through
 * LitePal and then send the whole table to the cart query endpoint; checkGroup instead shows a
 * toast when given no goods. Otherwise they send only the affected goods to the operation's own
 * endpoint and leave the table alone. Each success reaches observers through one notify method
 * chosen by the operation, and each failure through notifyCartListError.
 */
package com.elmedex.app.manager;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.elmedex.app.base.MyApplication;
import com.elmedex.app.db.model.LocalGood;
import com.elmedex.app.dto.CartInfo;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.GoodsLocalParam;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CartManager {
    private static final String TAG = "CartManager";
    /**
     * Created lazily by getInstance and never cleared here, so every caller shares the same
     * observers and context.
     */
    private static CartManager instance;
    /**
     * Always the application context, because getInstance passes context.getApplicationContext();
     * it is used for requests and toasts.
     */
    private Context ctx;
    /**
     * Read only for getUserInfo(), where a null user selects the guest branch of each cart method.
     * The cast throws ClassCastException at construction if the application class is not
     * MyApplication.
     */
    private MyApplication app;
    /**
     * Holds each observer at most once, and every access is inside synchronized (mObservers).
     * Broadcasts and registrations from different threads therefore wait for each other.
     */
    private List<CartObserver> mObservers = new ArrayList<>();

    private CartManager(Context context) {
        ctx = context;
        app = ((MyApplication) ctx.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The contains check makes a repeat registration a no-op, so an observer gets each event once.
     */
    public void registerObserver(CartObserver observer) {
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    /**
     * Unregistering an observer that was never added does nothing.
     */
    public void unRegisterObserver(CartObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    /**
     * Callbacks run while the lock is held and inside the for-each loop. An observer must not
     * register or unregister from within a callback: the lock is reentrant on the same thread, and
     * changing the list mid-iteration throws ConcurrentModificationException.
     */
    public void notifyCartMergeChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartMerge(cartInfo);
            }
        }
    }

    /**
     * Fired by both branches of addToCart.
     */
    public void notifyCartAddChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartAdd(cartInfo);
            }
        }
    }

    /**
     * Fired by both branches of delete.
     */
    public void notifyCartRemoveChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartRemove(cartInfo);
            }
        }
    }

    /**
     * Shared by checkGroup and update, so observers cannot tell which of the two produced the
     * reply.
     */
    public void notifyCartUpdateChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartUpdate(cartInfo);
            }
        }
    }

    /**
     * Fired only by getList.
     */
    public void notifyCartQueryChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartQuery(cartInfo);
            }
        }
    }

    /**
     * Fired only by getPrice.
     */
    public void notifyCartCalculateChanged(CartInfo cartInfo) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartCalculate(cartInfo);
            }
        }
    }

    /**
     * Every request listener in this class routes its failure here, passing the message and code
     * through unchanged.
     */
    public void notifyCartListError(String msg, int code) {
        synchronized (mObservers) {
            for (CartObserver observer : mObservers) {
                observer.onCartError(msg, code);
            }
        }
    }


    /**
     * Uploads every row of the local table whatever the login state; with an empty table the
     * request still goes out with an empty list. On success observers get the reply first, and
     * then all LocalGood rows are deleted.
     */
    public void mergeCart() {
        List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
        GoodsLocalParam param = new GoodsLocalParam(localGoodList);
        String url = "https://shop.example/shop/rest/cart/mergeCart";
        Class<CartInfo> clazz = CartInfo.class;
        OnResultListener<CartInfo> onResultListener = new OnResultListener<CartInfo>() {
            @Override
            public void onResult(CartInfo response) {
                notifyCartMergeChanged(response);
                // Deleting only inside the success callback keeps the guest goods when the merge
                // fails, so a later mergeCart can send them again.
                DataSupport.deleteAll(LocalGood.class);
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                notifyCartListError(errorMsg, errorCode);
            }
        };
        ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartMerge.setParams(param), onResultListener));
    }

    /**
     * (1)添加商品，（1）用户登录进来，接口 addToCart（2）未登录进来：a 本地数据表中存在该sku， 改变数量 该sku, b sku 本地数据表中不存在，save之后调用查询接口
     */
    public void addToCart(LocalGood localGood) {
        OnResultListener<CartInfo> onResultListener;
        if (app.getUserInfo() == null) {
            // Guest path: rows are matched by sku, and only the first match is used if several
            // rows share one.
            List<LocalGood> localGoods = DataSupport.where("sku = ? ", localGood.getSku()).find(LocalGood.class);
            if (localGoods != null && localGoods.size() > 0) {
                // For an existing sku the counts are added, e.g. a stored count of 2 plus an
                // incoming 3 saves 5; the incoming object itself is not saved.
                localGoods.get(0).setCount(localGoods.get(0).getCount() + localGood.getCount());
                localGoods.get(0).save();
            } else {
                // For a new sku the incoming object becomes a new row.
                localGood.save();
            }
            // The whole table is sent, not just the added good, so the reply describes the full
            // guest cart.
            List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            String url = "https://shop.example/shop/rest/cart/cartInfo";
            Class<CartInfo> clazz = CartInfo.class;
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartAddChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartList.setParams(param), onResultListener));
        } else {
            // Logged-in path: only this good is sent to the add endpoint, and the local table is
            // neither read nor written.
            List<LocalGood> localGoodList = new ArrayList<>();
            localGoodList.add(localGood);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            String url = "https://shop.example/shop/rest/cart/addToCart";
            Class<CartInfo> clazz = CartInfo.class;
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    LogUtil.d(TAG, "addToCart onResult");
                    notifyCartAddChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartAdd.setParams(param), onResultListener));
        }

    }

    /**
     * (2)更改分组勾选
     * 用户登录后不再操作本地数据库。
     */
    public void checkGroup(List<LocalGood> localGoodList) {
        OnResultListener<CartInfo> onResultListener;
        if (app.getUserInfo() == null) {
            // On the guest path a null or empty list shows a toast and sends no request, so
            // observers receive no callback at all.
            if (localGoodList != null && localGoodList.size() > 0) {
                ContentValues values = new ContentValues();
                // One checked value, taken from the first good, is applied to every sku in the
                // list. For example, goods A checked, B unchecked and C unchecked set all three
                // rows to checked.
                values.put("checked", localGoodList.get(0).isChecked());
                for (LocalGood localGood : localGoodList) {
                    // Each sku gets its own updateAll, and a sku with no stored row changes
                    // nothing.
                    DataSupport.updateAll(LocalGood.class, values, "sku = ? ", localGood.getSku());
                }
                // The table is read again after the updates so that the request carries the new
                // checked flags for the whole cart.
                List<LocalGood> localGoods = DataSupport.findAll(LocalGood.class);
                GoodsLocalParam param = new GoodsLocalParam(localGoods);
                String url = "https://shop.example/shop/rest/cart/cartInfo";
                Class<CartInfo> clazz = CartInfo.class;
                onResultListener = new OnResultListener<CartInfo>() {
                    @Override
                    public void onResult(CartInfo response) {
                        notifyCartUpdateChanged(response);
                    }

                    @Override
                    public void onResultError(String errorMsg, int errorCode) {
                        notifyCartListError(errorMsg, errorCode);
                    }
                };
                ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartList.setParams(param), onResultListener));
            } else {
                Toast.makeText(ctx, "更新购物车信息失败", Toast.LENGTH_SHORT).show();
            }
        }else{
            String url = "https://shop.example/shop/rest/cart/updateCartItem";
            Class<CartInfo> clazz = CartInfo.class;
            // Logged-in path: the list goes as given to the update endpoint, without the
            // first-good rule, and the table is not touched.
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartUpdateChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartUpdate.setParams(param), onResultListener));
        }
    }

    /**
     * (3)更改数量，更改选中，
     */
    public void update(LocalGood localGood) {
        OnResultListener<CartInfo> onResultListener;
        if (app.getUserInfo() == null) {
            // Guest path: checked, count and wareId are copied onto every row with this sku, and
            // the other columns keep their stored values.
            ContentValues values = new ContentValues();
            values.put("checked", localGood.isChecked());  //要更新的值
            values.put("count", localGood.getCount());
            values.put("wareId", localGood.getWareId());
            // If no row has this sku nothing changes, but the request still goes out with the
            // unchanged table.
            DataSupport.updateAll(LocalGood.class, values, "sku = ? ", localGood.getSku());
            List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            String url = "https://shop.example/shop/rest/cart/cartInfo";
            Class<CartInfo> clazz = CartInfo.class;
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartUpdateChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartList.setParams(param), onResultListener));
        } else {
            String url = "https://shop.example/shop/rest/cart/updateCartItem";
            Class<CartInfo> clazz = CartInfo.class;
            // Logged-in path: a one-item list goes to the update endpoint, the same endpoint
            // checkGroup uses.
            List<LocalGood> localGoodList = new ArrayList<>();
            localGoodList.add(localGood);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartUpdateChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartUpdate.setParams(param), onResultListener));
        }
    }


    /**
     * (4)删除：（1）用户登录进来，接口 removeCartItem（2）未登录进来：localGood.delete（）后调用查询接口
     */
    public void delete(LocalGood localGood) {
        OnResultListener<CartInfo> onResultListener;
        if (app.getUserInfo() == null) {
            // Guest path: LitePal's delete() acts on this object's own stored record, rather than
            // matching by sku as the other methods do.
            localGood.delete();
            // The remaining rows are sent afterwards so that the reply reflects the removal.
            List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            String url = "https://shop.example/shop/rest/cart/cartInfo";
            Class<CartInfo> clazz = CartInfo.class;
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartRemoveChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartList.setParams(param), onResultListener));
        } else {
            String url = "https://shop.example/shop/rest/cart/removeCartItem";
            Class<CartInfo> clazz = CartInfo.class;
            // Logged-in path: only this good is sent to the remove endpoint, and the table is
            // untouched.
            List<LocalGood> localGoodList = new ArrayList<>();
            localGoodList.add(localGood);
            GoodsLocalParam param = new GoodsLocalParam(localGoodList);
            onResultListener = new OnResultListener<CartInfo>() {
                @Override
                public void onResult(CartInfo response) {
                    notifyCartRemoveChanged(response);
                }

                @Override
                public void onResultError(String errorMsg, int errorCode) {
                    notifyCartListError(errorMsg, errorCode);
                }
            };
            ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartDelete.setParams(param), onResultListener));
        }
    }

    /**
     * (5) 查询:cartInfo
     */
    public void getList() {
        // Sends whatever the local table holds, whatever the login state; after a successful
        // mergeCart that is an empty list.
        List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
        GoodsLocalParam param = new GoodsLocalParam(localGoodList);
        String url = "https://shop.example/shop/rest/cart/cartInfo";
        Class<CartInfo> clazz = CartInfo.class;
        OnResultListener<CartInfo> onResultListener = new OnResultListener<CartInfo>() {
            @Override
            public void onResult(CartInfo response) {
                notifyCartQueryChanged(response);
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                notifyCartListError(errorMsg, errorCode);
            }
        };
        ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartList.setParams(param), onResultListener));
    }


    /**
     * Don't need to care user is loged in or not
     * calculate the fees
     */
    public void getPrice() {
        // Sends the local rows to the price calculation endpoint; the reply goes to
        // onCartCalculate and failures go to onCartError.
        List<LocalGood> localGoodList = DataSupport.findAll(LocalGood.class);
        GoodsLocalParam param = new GoodsLocalParam(localGoodList);
        String url = "https://shop.example/shop/rest/cart/calculateOrderPrice";
        Class<CartInfo> clazz = CartInfo.class;
        OnResultListener<CartInfo> onResultListener = new OnResultListener<CartInfo>() {
            @Override
            public void onResult(CartInfo response) {
                notifyCartCalculateChanged(response);
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                notifyCartListError(errorMsg, errorCode);
            }
        };
        ApiManager.getInstance(ctx).send(new ApiRequest<CartInfo>(ctx, url, clazz, ApiData.CartCalculate.setParams(param), onResultListener));
    }

    /**
     * Receives the outcome of every cart operation. Each callback is fired by exactly one notify
     * method above, and onCartError covers the failures of all of them.
     */
    public interface CartObserver {
        void onCartMerge(CartInfo cartInfo);

        void onCartAdd(CartInfo cartInfo);

        void onCartError(String errorMsg, int errorCode);

        void onCartRemove(CartInfo cartInfo);

        void onCartUpdate(CartInfo cartInfo);

        void onCartQuery(CartInfo cartInfo);

        void onCartCalculate(CartInfo cartInfo);
    }
}
