/*
 * Builds the personal page from two independent parts: a header with the back button, name and
 * avatar, and a list filled from the server. afterViewInit requests the personal data once and
 * fills PersonalNewsAdapter on success. onResume redraws the header from the stored account on
 * every return, so a sign-in made elsewhere shows when the page comes back. A tap on a row opens
 * that item's detail; a tap on the name opens sign-in only while no member is signed in.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The personal page: the member (or the way to sign in) over the page's rows from the server:
 * service blocks, section dividers and news. From MineActivity (argument "isFromActivity") it has
 * a back button.
 */
public class FiveMyFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemActionListener {

    private boolean isFromActivity;
    private ImageView avatarView;
    private TextView nameView;
    private PersonalNewsAdapter adapter;
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.five_my_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // False when there are no arguments, which hides the back button.
        isFromActivity = getArguments() != null && getArguments().getBoolean("isFromActivity");
    }

    @Override
    protected void initView(View view) {
        View backView = findView(R.id.five_my_back);
        backView.setVisibility(isFromActivity ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(this);
        avatarView = findView(R.id.five_my_avatar);
        nameView = findView(R.id.five_my_name);
        nameView.setOnClickListener(this);
        RecyclerViewWithHeaderFooter listView = findView(R.id.five_my_list);
        adapter = new PersonalNewsAdapter(currentActivity, listView);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Requested once per view. The rows are not reloaded in onResume, so a change of member
        // updates the header but not the list.
        client = CTMediaCloudRequest.getInstance().requestPersonal(AccountUtils.getMemberId(currentActivity), PersonalEntity.class,
                new CmsSubscriber<PersonalEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PersonalEntity entity) {
                        // When the reply has no menu or no items, the list is left as it was.
                        if (entity.menu != null && entity.menu.personalNewItems != null) {
                            adapter.setList(entity.menu.personalNewItems);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure only shows the message; the list keeps whatever it held.
                        ToastUtils.show(currentActivity, message);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        // Both must hold. A signed-in state with no stored account falls back to the sign-in
        // prompt and an empty avatar.
        if (AccountUtils.isLogin(currentActivity) && account != null) {
            nameView.setText(account.getNickname());
            imageLoader.displayImage(account.getThumb(), avatarView);
        } else {
            nameView.setText(R.string.five_my_login);
            avatarView.setImageDrawable(null);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Positions without a news item are ignored.
        NewItem item = adapter.getNewsItem(position);
        if (item != null) {
            ActivityUtils.startNewsDetailActivity(currentActivity, item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.five_my_back) {
            currentActivity.finish();
        } else if (v.getId() == R.id.five_my_name && !AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the request before super.onDestroy, the reverse of the order used in
        // ContentListFragment.
        cancelApiRequest(client);
        super.onDestroy();
    }
}
