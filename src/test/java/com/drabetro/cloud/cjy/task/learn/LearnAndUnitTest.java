package com.drabetro.cloud.cjy.task.learn;

import static com.drabetro.cloud.WebTestSupport.signIn;
import static com.drabetro.cloud.cjy.MemberTestSupport.layOut;
import static com.drabetro.cloud.cjy.MemberTestSupport.openService;
import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LearnAndUnitTest {

    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    @Test
    public void learningTimeCountsOnlyWhileActiveAndIsCreditedWhenThePageCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "6", "Qian");
        LearnHelper helper = new LearnHelper();
        helper.startLearn();
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        helper.pauseLearn();
        ShadowLooper.idleMainLooper(150, TimeUnit.SECONDS);
        NewItem item = new NewItem();
        item.setContentid("1001");
        helper.stopLearn(context, item);
        Thread.sleep(500);
        // 151 active seconds: two whole minutes at one point a minute (counting the pause too would give five)
        String[] body = {null};
        CTMediaCloudRequest.getInstance().requestMemberIntegral("6", String.class, new CmsSubscriber<String>(context) {
            public void onSuccess(String s) { body[0] = s; }
            public void onFailure(String message) { body[0] = message; }
        });
        waitFor(() -> body[0] != null);
        assertEquals(2, JSON.parseObject(body[0]).getIntValue("integral"));
    }

    @Test
    public void aChosenWorkUnitIsJoinedAndKeptOnTheAccount() throws Exception {
        SelectUnitActivity activity = Robolectric.buildActivity(SelectUnitActivity.class, openService("7", "Work unit")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View confirm = activity.findViewById(R.id.confirmBtn);
        assertFalse(confirm.isEnabled());
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm.performClick();
        waitFor(activity::isFinishing);
        assertEquals("First middle school", AccountUtils.getAccountUnit(activity));

        AccountUtils.setAccountUnit(activity, "");
        String[] unit = {null};
        LearnHelper.Companion.loadAccountUnit(activity, new CmsSubscriber<String>(activity) {
            public void onSuccess(String s) { unit[0] = s; }
            public void onFailure(String message) { }
        });
        waitFor(() -> unit[0] != null);
        assertEquals("First middle school", unit[0]);
    }

    @Test
    public void aUnitTheServerMarksAsTheMembersCanBeConfirmedAtOnce() throws Exception {
        SelectUnitActivity activity = Robolectric.buildActivity(SelectUnitActivity.class, openService("8", "Work unit")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(activity.findViewById(R.id.confirmBtn).isEnabled());
    }
}
