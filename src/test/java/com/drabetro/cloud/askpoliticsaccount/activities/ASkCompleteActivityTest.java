package com.drabetro.cloud.askpoliticsaccount.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.askpoliticsaccount.entity.EBBackToConsultEntity;
import com.drabetro.cloud.cjy.entity.EBAskEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ASkCompleteActivityTest {

    public final List<Object> events = new ArrayList<>();

    public void onEvent(EBBackToConsultEntity event) {
        events.add(event);
    }

    public void onEvent(EBAskEntity event) {
        events.add(event);
    }

    @Test
    public void opensThroughTheBaseAndBackToConsultClosesTheAskingFlow() {
        EventBus.getDefault().register(this, "onEvent", EBBackToConsultEntity.class, EBAskEntity.class);
        ASkCompleteActivity activity = Robolectric.buildActivity(ASkCompleteActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.title_middle);
        assertEquals(activity.getString(R.string.put_question_label), title.getText().toString());
        assertEquals("askstatement", XmlUtils.getInstance(activity).getKeyStringValue("askstatement", ""));

        activity.findViewById(R.id.back_to_consult).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof EBBackToConsultEntity);
        assertTrue(events.get(1) instanceof EBAskEntity);
        EventBus.getDefault().unregister(this);
    }
}
