package com.drabetro.cloud.consult.api;

import android.content.Context;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.Params;

import rx.Subscriber;

/**
 * Ask-politics calls of the app's own API client: the start data (menu lists and region), and the
 * questions of one department, city or bureau.
 */
public class ConsultDataApi {

    public static OpenCmsClient requestStartData(Context context, Subscriber<ConsultStartDataEntity> subscriber) {
        return CmsApiClient.getInstance().postUrlData("consult/start", new Params(), ConsultStartDataEntity.class, subscriber);
    }

    /**
     * listType 1: the bureau deptId; 2: the city of area ("province|city|area"); else the
     * department deptId.
     */
    public static <T> OpenCmsClient requestDepartmentQuestions(int listType, String deptId, String area, int page, int pageSize,
                                                             Class<T> clazz, Subscriber<T> subscriber) {
        return CmsApiClient.getInstance().postUrlData("consult/deptquestions", new Params().put("listtype", listType)
                .put("dept_id", deptId).put("area", area).put("page", page).put("pagesize", pageSize), clazz, subscriber);
    }
}
