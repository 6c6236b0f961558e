package com.drabetro.cloud.cjy;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.MineActivity;
import com.drabetro.cloud.adapters.PersonalServiceAdapter;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A member opens a service from the personal page's service block, as a user does. */
public class MemberTestSupport {

    /** Waits for the condition, letting the main looper's clock run (animations, delayed posts). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Lays the view out at a phone's size, so that its rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Signs the member in, taps the named service on the personal page; the screen it starts. */
    public static Intent openService(String memberId, String name) throws InterruptedException {
        WebTestSupport.signIn(RuntimeEnvironment.getApplication(), memberId, "M" + memberId);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = mine.findViewById(com.calnolor.cj_yun.R.id.five_my_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        GridView grid = (GridView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        PersonalServiceAdapter services = (PersonalServiceAdapter) grid.getAdapter();
        for (int i = 0; i < services.getCount(); i++) {
            if (name.equals(services.getEntity(i).getName())) {
                grid.performItemClick(null, i, i);
            }
        }
        return shadowOf(mine).getNextStartedActivity();
    }
}
