package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.cj.yun.yunshangzaoyang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void expiredStartShowsNoticeAndStartsNothing() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView notice = activity.findViewById(R.id.splash_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(activity.getString(R.string.app_expired), notice.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
