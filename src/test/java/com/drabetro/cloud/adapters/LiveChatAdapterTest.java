package com.drabetro.cloud.adapters;

import static com.drabetro.cloud.WebTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Chat rows of a live detail: others' bubbles open a reply with the draft, one's own does not. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatAdapterTest {

    public static class Detail extends DetailLiveActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.live_shopping_vertical_chat_activity;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            draft = "half a sentence";
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void afterViewInit() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    private static LiveMetaDataEntity message(String id, String userId, String name, String text) {
        LiveMetaDataEntity message = new LiveMetaDataEntity();
        message.setId(id);
        message.setUser_id(userId);
        message.setName(name);
        message.setText(text);
        return message;
    }

    @Test
    public void othersRowsOpenAReplyOwnRowsDoNot() {
        Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
        signIn(detail, "1", "Demo");
        LiveMetaDataEntity other = message("m1", "2", "Lin", "Hello");
        LiveMetaDataEntity.Level level = new LiveMetaDataEntity.Level();
        level.setName("Gold");
        other.setLevel(level);
        other.setReplied(message("m0", "3", "Bo", "Hi"));
        LiveChatAdapter adapter = new LiveChatAdapter(detail, 3001);
        adapter.setData(detail, Arrays.asList(other, message("m2", "1", "Demo", "Mine")));

        View row = adapter.getView(0, null, new FrameLayout(detail));
        assertEquals("Lin " + detail.getString(R.string.live_reply) + " Bo: Hello",
                ((TextView) row.findViewById(R.id.chat_content)).getText().toString());
        assertEquals("Gold", ((TextView) row.findViewById(R.id.gradeNameTV)).getText().toString());
        row.performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("3001", reply.getStringExtra("liveid"));
        assertEquals("m1", reply.getStringExtra("rid"));
        assertEquals("Lin", reply.getStringExtra("reply_nick"));
        assertEquals("half a sentence", reply.getStringExtra("draft"));

        adapter.getView(1, null, new FrameLayout(detail)).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
