/*
 * A LinearLayout that inflates its own layout into itself and finds its icon and title views once,
 * in the constructor. bindData then fills them from a POAServiceItemEntity and can be called again
 * for another item.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

/**
 * A service of an official account: its icon and title.
 */
public class POAServiceView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public POAServiceView(Context context) {
        super(context);
        // attachToRoot true puts the layout's children straight into this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.poa_service_view, this, true);
        iconView = findViewById(R.id.poa_service_icon);
        titleView = findViewById(R.id.poa_service_title);
    }

    public void bindData(POAServiceItemEntity item, int typeId) {
        titleView.setText(item.getTitle());
        // Loads the thumbnail address into the icon using the list image options.
        ImageLoader2.displayImage(item.getThumb(), iconView, ImageOptionsUtils.getListOptions(1));
    }
}
