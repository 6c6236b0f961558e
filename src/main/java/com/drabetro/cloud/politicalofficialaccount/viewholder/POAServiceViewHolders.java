/*
 * Builds and binds RecyclerView holders whose item view is a POAServiceView for one service entry.
 * createViewHolder ignores viewType and makes a new POAServiceView from the parent's context each
 * time. bindViewHolder casts the holder to ServiceViewHolder, so it must only receive holders that
 * createViewHolder made.
 */
package com.drabetro.cloud.politicalofficialaccount.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAServiceView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class POAServiceViewHolders {
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        POAServiceView poaServiceView=new POAServiceView(parent.getContext());
        return new ServiceViewHolder(poaServiceView);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAServiceItemEntity item) {
        ((ServiceViewHolder) holder).bind(item);
    }

    public static class ServiceViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private POAServiceView serviceView;
        public ServiceViewHolder(View itemView) {
            super(itemView);
           serviceView=(POAServiceView)itemView;
            // The view is built without a parent, so it gets RecyclerView params here: full row
            // width, with height set by its content.
            serviceView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void bind(POAServiceItemEntity item) {
            // The item's own type id goes in as the second argument, so the view needs nothing
            // else to pick its layout.
            serviceView.bindData(item,item.getType_id());
        }

    }
}
