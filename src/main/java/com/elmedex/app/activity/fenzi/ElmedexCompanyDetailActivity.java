/*
 * Shows a company's public profile: onCreate builds three paged fragments and starts a single
 * profile request, whose result fills the header (logo, name, location, image strip, follow icon)
 * and is handed to the first fragment. The three tab labels and the ViewPager stay in sync both
 * ways, and the HeaderViewPager is always told which fragment's content now scrolls. The loaded
 * response is kept in reqResponse and gates the contact, share, more-detail and follow actions,
 * which do nothing until it arrives. Following switches between an add and a cancel request based
 * on likeId, and contacting sends a chat command message before opening the chat screen.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.activity.PhotoWallActivity;
import com.elmedex.app.activity.fragment.CommentFragment;
import com.elmedex.app.activity.fragment.CompanyInfoFragment;
import com.elmedex.app.activity.fragment.RequireInfoFragment;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.dto.user.CompanyImageDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.CompanyInfoPopWindow;
import com.elmedex.app.view.pop.SharePopupwindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All header buttons, tab labels and the two action layouts register this activity as their
 * listener, and onClick tells them apart by view id.
 */
public class ElmedexCompanyDetailActivity extends AppCompactActivity implements View.OnClickListener {
    Context ctx;
    TextView           introduce;
    TextView           comment;
    TextView           requre_info;
    HorizontalScrollView horizontal_scroll;
    LinearLayout       horizontal_layout;
    TextView           name, location;
    ImageView          watch_img;
    LinearLayout       watch_layout;
    LinearLayout       contact_layout;
    CircleImageView    head_img;
    public static final String TAG         = ElmedexCompanyDetailActivity.class.getSimpleName();
    public List<HeaderViewPagerFragment> fragments;
    ImageView person_select_view;
    ImageView        back_image;
    ImageView        more_detail;
    ImageView share_btn;
    String           userId = null;
    /**
     * Empty or "0" means the viewer does not follow this company; any other value is the like
     * record id sent when cancelling.
     */
    String likeId = "";
    ViewPager                    viewPager;
    /**
     * Both popups are created on their first click and then reused for the life of the activity.
     */
    private SharePopupwindow sharePopupwindow;
    CompanyInfoPopWindow popWindow;
    CompanyInfoFragment companyInfoFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elmedex_company_detail_layout);
        ctx = this;
        introduce = (TextView) findViewById(R.id.introduce);
        comment = (TextView) findViewById(R.id.comment);
        requre_info = (TextView) findViewById(R.id.requre_info);
        name = (TextView) findViewById(R.id.name);
        location = (TextView) findViewById(R.id.location);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        back_image = (ImageView) findViewById(R.id.back_image);
        more_detail = (ImageView) findViewById(R.id.more_detail);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        horizontal_layout = (LinearLayout) findViewById(R.id.horizontal_layout);
        horizontal_scroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        // The id of the viewed company's user arrives as a long extra and is kept as text; a
        // missing extra becomes "0".
        userId = getIntent().getLongExtra("userId", 0) + "";
        fragments = new ArrayList<>();
        watch_img = (ImageView) findViewById(R.id.watch_img);

        watch_layout = (LinearLayout) findViewById(R.id.watch_layout);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        // The info fragment is kept in a field because initData later pushes the company data into
        // it, while the other two load by userId alone. The order of adds fixes page 0, 1 and 2,
        // which the tab labels and onPageSelected rely on.
        companyInfoFragment = new CompanyInfoFragment(this, userId);
        fragments.add(companyInfoFragment);
        fragments.add(new CommentFragment(this, userId, "2"));
        fragments.add(new RequireInfoFragment(this, userId));
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild a page or invalidate the scroll container given to the header.
        viewPager.setOffscreenPageLimit(2);
        watch_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        // Only starts the request; the header is filled later in the response callback, so
        // reqResponse stays null until then.
        initData();
        introduce.setOnClickListener(this);
        comment.setOnClickListener(this);
        requre_info.setOnClickListener(this);
        back_image.setOnClickListener(this);
        more_detail.setOnClickListener(this);
        share_btn.setOnClickListener(this);

        // The pager opens on page 0 without a page-selected callback, so the header must be
        // pointed at the first fragment here by hand.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // "#13233b" marks the selected tab and "#bbbbbb" the others; for example swiping
                // to page 1 darkens comment and greys introduce and requre_info, the same colours
                // the tab clicks set.
                if (position == 0) {
                    comment.setTextColor(Color.parseColor("#bbbbbb"));
                    introduce.setTextColor(Color.parseColor("#13233b"));
                    requre_info.setTextColor(Color.parseColor("#bbbbbb"));
                } else if (position == 1) {
                    comment.setTextColor(Color.parseColor("#13233b"));
                    introduce.setTextColor(Color.parseColor("#bbbbbb"));
                    requre_info.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    comment.setTextColor(Color.parseColor("#bbbbbb"));
                    introduce.setTextColor(Color.parseColor("#bbbbbb"));
                    requre_info.setTextColor(Color.parseColor("#13233b"));
                }
                // Keeps the collapsing header working on the scrollable content of the page now
                // shown rather than the one just left.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
        viewPager.setCurrentItem(0);
    }



    /**
     * Fetches the viewed user's record; the viewer's id and role are added only when a logged-in
     * user with a non-zero id exists. The loading dialog is dismissed on success and on error. A
     * response without company data leaves the header, image strip, follow icon and info fragment
     * untouched.
     */
    private void initData() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if(app.getUserInfo() != null && app.getUserInfo().getUserId() != 0){
            map.put("fromUserId",app.getUserInfo().getUserId()+"");
            map.put("role",app.getRole()+"");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/fenziji/rest/user/v1/getUserInfo", UserDTO.class, ApiData.GET_USER_INFO.setParams(map), new OnResultListener<UserDTO>() {
            @Override
            public void onResult(final UserDTO response) {
                // Stored before any check, so reqResponse can be non-null yet lack company data;
                // the click handlers therefore test getCompanyDTO as well.
                reqResponse = response;
                if (response.getCompanyDTO() != null) {
                    if (!TextUtils.isEmpty(response.getCompanyDTO().getCompanyLogo())) {
                        XutilsImageLoader.getInstance(ctx).display(head_img, response
                                .getCompanyDTO().getCompanyLogo(), false, 3);
                    }
                    if (!TextUtils.isEmpty(response.getCompanyDTO().getCompanyName())) {
                        name.setText(response.getCompanyDTO().getCompanyName());
                    }
                    if (!TextUtils.isEmpty(response.getCompanyDTO().getCompanyLocation())) {
                        location.setText(response.getCompanyDTO().getCompanyLocation());
                    }

                    // Two passes over the image list: the first puts every address, empty ones
                    // included, into slist, the second inflates a thumbnail only for non-empty
                    // ones. Each thumbnail's index is its position in the full list, so it still
                    // matches slist when some are skipped. Example: addresses [a, "", c] give
                    // thumbnails for a and c, and tapping c opens the photo wall at position 2 of
                    // [a, "", c].
                    if (response.getCompanyDTO().getCompanyImageDTOList() != null && response
                            .getCompanyDTO().getCompanyImageDTOList().size() > 0) {
                        horizontal_scroll.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = getLayoutInflater();
                        final ArrayList<String> slist = new ArrayList<String>();
                        for (int i = 0; i < response.getCompanyDTO().getCompanyImageDTOList().size(); i++) {
                            CompanyImageDTO dto = response.getCompanyDTO()
                                    .getCompanyImageDTOList().get(i);
                            slist.add(dto.getImgAddress());
                        }
                        for (int i = 0; i < response.getCompanyDTO().getCompanyImageDTOList().size(); i++) {
                            // A final copy of the loop index, so each click listener captures its
                            // own position.
                            final int m = i;
                            final CompanyImageDTO dto = response.getCompanyDTO()
                                    .getCompanyImageDTOList().get(i);
                            if (!TextUtils.isEmpty(dto.getImgAddress())) {
                                View view = inflater.inflate(R.layout
                                        .item_horizotal_image_style, null);
                                ImageView image = (ImageView) view.findViewById(R.id.company_name);
                                XutilsImageLoader.getInstance(ctx).display(image, dto
                                        .getImgAddress(), false, 3);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(ctx, PhotoWallActivity.class)
                                                .putExtra("position", m)
                                                .putStringArrayListExtra("list", slist));
                                    }
                                });
                                horizontal_layout.addView(view);
                            }

                        }
                    }

                    // A non-zero likeId means the viewer already follows this company. It is kept
                    // as a string so toggleLike can choose cancel instead of add.
                    if (response.getLikeId() != 0) {
                        watch_img.setBackgroundResource(R.drawable.project_favorited);
                        likeId = response.getLikeId()+"";
                    }

                    // Reached only inside the company-data branch, so without company data the
                    // info fragment never receives anything from here.
                    companyInfoFragment.initData(response.getCompanyDTO());
                }
                dismissDialog();
            }

            @Override
            public void onResultError(String msg, int errorCode) {
                dismissDialog();
            }
        }));
    }

    UserDTO reqResponse;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Gate order: no user opens login; role 1 needs a person profile with a name, any
            // other role a company profile with a name, and if that is missing the matching
            // profile editor opens and the click ends. Only after that is the loaded profile
            // checked.
            case R.id.contact_layout:
                if (app.getUserInfo() == null) {
                    startActivity(new Intent(this, ElmedexUserLoginActivity.class));
                    break;
                } else if (app.getRole() == 1) {
                    if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                        startActivity(new Intent(this, ElmedexUserMaterailActivity.class));
                        return;
                    }
                } else {
                    if (app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
                        startActivity(new Intent(this, ElmedexCompanyMaterailActivity.class));
                        return;
                    }
                }
                // Nothing happens until the company's profile has loaded.
                if (reqResponse == null || reqResponse.getCompanyDTO() == null) {
                    break;
                }
                // Comparing the viewer's id with the loaded user's id blocks a chat with oneself
                // and shows a toast instead.
                if (app.getUserInfo().getUserId() != reqResponse.getUserId()) {
                    String toHeadPic = reqResponse.getCompanyDTO().getCompanyLogo();
                    String nickName = reqResponse.getCompanyDTO().getCompanyName();
                    String ownName;
                    String fromHeadPic;
                    // Role 1 sends the person's nickname and head image as the sender side; any
                    // other role sends its company name and logo.
                    if (app.getRole() == 1) {
                        ownName = app.getUserInfo().getPersonDTO().getNickName();
                        fromHeadPic = app.getUserInfo().getPersonDTO().getPersonheadImg();
                    } else {
                        ownName = app.getUserInfo().getCompanyDTO().getCompanyName();
                        fromHeadPic = app.getUserInfo().getCompanyDTO().getCompanyLogo();
                    }
                    // Command message carrying both sides' display data before opening the chat
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    EMCmdMessageBody txtBody = new EMCmdMessageBody("");
                    message.addBody(txtBody);
                    // The receipt uses the id from the intent, while the chat screen below is
                    // opened with the id from the loaded response.
                    message.setReceipt(userId + "");
                    message.setAttribute("ownName", ownName);
                    message.setAttribute("nickName", nickName);
                    message.setAttribute("toHeadPic", toHeadPic);
                    message.setAttribute("fromHeadPic", fromHeadPic);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    // The same four display values go both into the message attributes and into
                    // the chat intent, and the company name also becomes the screen title.
                    ctx.startActivity(new Intent(ctx, ChatActivity.class).putExtra("userId", reqResponse.getUserId() + "").putExtra("ownName", ownName).putExtra("nickName", nickName)
                            .putExtra("toHeadPic", toHeadPic).putExtra("fromHeadPic", fromHeadPic).putExtra("title", nickName));
                } else {
                    Toast.makeText(ctx, "不能与自己创建会话", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_image:
                finish();
                break;
            case R.id.share_btn:
                if (reqResponse == null || reqResponse.getCompanyDTO() == null) {
                    break;
                }
                // Built once from the first loaded response and reused; later clicks only reapply
                // the translucent backdrop and show it again.
                if (sharePopupwindow == null) {
                    sharePopupwindow = new SharePopupwindow(this, reqResponse, app.getRole());
                }
                sharePopupwindow.setBackgroundDrawable(new ColorDrawable(0x75000000));
                sharePopupwindow.show();
                break;
            case R.id.more_detail:
                if (reqResponse == null || reqResponse.getCompanyDTO() == null) {
                    break;
                }
                String companyWxId = reqResponse.getCompanyDTO().getCompanyWxId();
                // The window is filled with the company's video address, website and Wx id only
                // when first created, so later clicks show the same content.
                if(popWindow == null){
                    popWindow = new CompanyInfoPopWindow(this);
                    if(reqResponse != null){
                        popWindow.init(reqResponse.getCompanyDTO().getCompanyVedioAddress(),reqResponse.getCompanyDTO().getCompanyWWW(),
                                reqResponse.getCompanyDTO().getCompanyWxId());
                    }
                }
                // Anchored to the pager's window and placed at the bottom centre with no offset.
                popWindow.showAtLocation(viewPager,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            // Tab clicks paint the same colours as onPageSelected and then change page; when the
            // page actually changes, onPageSelected also runs and moves the header's scroll
            // container.
            case R.id.introduce:
                comment.setTextColor(Color.parseColor("#bbbbbb"));
                introduce.setTextColor(Color.parseColor("#13233b"));
                requre_info.setTextColor(Color.parseColor("#bbbbbb"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.comment:
                comment.setTextColor(Color.parseColor("#13233b"));
                introduce.setTextColor(Color.parseColor("#bbbbbb"));
                requre_info.setTextColor(Color.parseColor("#bbbbbb"));
                viewPager.setCurrentItem(1);
                break;
            case R.id.requre_info:
                comment.setTextColor(Color.parseColor("#bbbbbb"));
                introduce.setTextColor(Color.parseColor("#bbbbbb"));
                requre_info.setTextColor(Color.parseColor("#13233b"));
                viewPager.setCurrentItem(2);
                break;
            // Same login and profile gate as contact, but only reqResponse itself must have
            // loaded, and following one's own account shows a toast instead of a request.
            case R.id.watch_layout:
                if (app.getUserInfo() == null) {
                    startActivity(new Intent(this, ElmedexUserLoginActivity.class));
                    break;
                } else if (app.getRole() == 1) {
                    if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                        startActivity(new Intent(this, ElmedexUserMaterailActivity.class));
                        return;
                    }
                } else {
                    if (app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
                        startActivity(new Intent(this, ElmedexCompanyMaterailActivity.class));
                        return;
                    }
                }
                if (reqResponse == null) {
                    break;
                }
                if (app.getUserInfo().getUserId() == reqResponse.getUserId()) {
                    Toast.makeText(ctx, "不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    toggleLike();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the request from likeId: when it is non-empty and not "0" it sends a cancel with
     * likeId and type 1, otherwise an add with the viewer's id, the viewed id and the role. Both
     * go through ApiData.ADD_LIKE with only the URL and params differing. On error likeId and the
     * icon are left as they were, so the next click repeats the same request.
     */
    private void toggleLike() {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        String url ;
        // An existing like id means the company is already followed, so this click cancels it
        if(!TextUtils.isEmpty(likeId) && !"0".equals(likeId)){
            url  = "https://api.example/fenziji/rest/user/v1/cancelLike";
            map.put("likeId",likeId);
            map.put("type","1");
        }else{
            url  = "https://api.example/fenziji/rest/user/v1/addLike";
            map.put("userId",app.getUserInfo().getUserId()+"");
            map.put("likeUserId",reqResponse.getUserId()+"");
            map.put("role",app.getRole()+"");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, url, String.class, ApiData.ADD_LIKE.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String response) {
                dismissDialog();
                // The branch is decided from likeId again when the response arrives. Example:
                // likeId "57" means a cancel succeeded, so the icon turns unfavourited and likeId
                // becomes "0"; likeId "0" means an add succeeded, so likeId takes the returned
                // string and the next click cancels it.
                if(!TextUtils.isEmpty(likeId) && !"0".equals(likeId)){
                    watch_img.setBackgroundResource(R.drawable.project_favorite);
                    likeId = "0";
                }else{
                    likeId = response;
                    watch_img.setBackgroundResource(R.drawable.project_favorited);
                }
            }

            @Override
            public void onResultError(String msg, int errorCode) {
                dismissDialog();
            }
        }));
    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow the list
     * built in onCreate.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public String[] titles = {"ScrollView", "ListView"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The collapsing header that holds the pager; it is assigned in onCreate and retargeted on
     * every page change.
     */
    private HeaderViewPager scrollableLayout;
}
