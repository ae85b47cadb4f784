/*
 * Serves the data endpoint. It reads the raw HTTP parameters of the current CXF message, validates
 * the token and service code through DataSerHandle.valid, then runs the templated query through
 * DataSerHandle.select. A DataserLog record is filled in along the way and saved with the caller
 * IP and a status derived from the response, but a validation failure returns before the save.
 */
package com.tallera.modules.share.dataexchange.webservice.service;

import com.tallera.common.utils.Exceptions;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.entity.DataserLog;
import com.tallera.modules.share.dataexchange.entity.Dataservice;
import com.tallera.modules.share.dataexchange.webservice.DataViewInter;
import com.tallera.modules.share.dataexchange.webservice.entity.DataResponse;
import com.tallera.modules.share.dataexchange.webservice.handle.DataSerHandle;
import com.tallera.modules.share.dataexchange.webservice.utils.DataViewLog;
import com.tallera.modules.share.dataexchange.webservice.utils.Response;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.cxf.transport.http.AbstractHTTPDestination;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DataViewService implements DataViewInter {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private DataSerHandle serHandle;

    /*
     * 数据查询
     * */
    @Override
    public DataResponse select(String code, String token, int pageNo, int pageSize) {

        // Takes the full parameter map, not just the declared arguments, so every query parameter
        // reaches the SQL template. This only works on the CXF request thread, where the current
        // message is bound.
        Message message = PhaseInterceptorChain.getCurrentMessage();
        HttpServletRequest request = (HttpServletRequest) message.get(AbstractHTTPDestination.HTTP_REQUEST);
        Map<String, String[]> params = request.getParameterMap();

        Dataservice ds = null;
        DataserLog log = new DataserLog();
        DataResponse response = null;

        try {

            // Returns either the Dataservice with its visiting user attached or a warning
            // DataResponse. A warning is handed back directly, with no log saved.
            Object result = serHandle.valid(token, code);
            if (result != null) {
                if (result instanceof Dataservice) {
                    ds = ((Dataservice) result);
                } else {
                    return (DataResponse) result;
                }
            }
            // valid already rejected users without organisations, so index 0 exists; the first
            // organisation is the one recorded.
            log.setSlOrgn(ds.getVisitUser().getOrgans().get(0).getOgId());
            log.setSlUser(ds.getVisitUser().getUsId());
            log.setSlSerid(ds.getDsId());
            response = serHandle.select(params, ds, pageNo, pageSize);
        } catch (Exception e) {
            String msg = Exceptions.getStackTraceAsString(e);
            log.setSlInfor(msg);
            response = Response.error(e.getMessage());
            logger.error("接口调用异常", e);
        }

        String ip = StringUtils.getRemoteAddr(request);
        log.setSlIp(ip);
        // Mapping example: a disabled service yields a warning with MSG_DISABLE, which is logged
        // as STATUS_ERROR with that text. An error keeps the stack trace already stored by the
        // catch block.
        if (response.isOk()) {
            log.setSlStatus(DataserLog.STATUS_OK);
        } else {
            if (response.isWarn()) {
                log.setSlStatus(DataserLog.STATUS_ERROR);
                log.setSlInfor(response.getMsg());
            } else {
                log.setSlStatus(DataserLog.STATUS_ERROR);
            }
        }

        DataViewLog.save(log);

        return response;
    }

}
