/*
 * Looks up invitation codes for one class, with the class id as the only request parameter. The
 * reply is parsed through a Gson TypeToken into a YxResponse holding a list of InviteBean and
 * returned as ServerApi.getData's Observable.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.InviteFamilyContract
import io.reactivex.Observable

class InviteFamilyModel : InviteFamilyContract.Model {
    /**
     * 查询邀请码
     */
    override fun inquireInvite(classId: Long): Observable<YxResponse<List<InviteBean>>> {
        val url = RequestConfig.buildUrl("/v2.0/inquireClassInvitationCode.json")
        val params = HttpParams().apply {
            put("classId", classId)
        }
        val type = object : TypeToken<YxResponse<List<InviteBean>>>() {}.type
        return ServerApi.getData(type, url, params)
    }
}
