/*
 * JAX-RS contract for GET /data/select/{code}: the service code comes from the path, the token and
 * paging from the query string, and the result is a DataResponse in XML or JSON.
 */
package com.tallera.modules.share.dataexchange.webservice;

import com.tallera.modules.share.dataexchange.webservice.entity.DataResponse;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/data")
public interface DataViewInter {

    /**
     * Paging parameters that are absent arrive as 0. DataSerHandle.select turns any value of 0 or
     * less into page 1 and size 10.
     */
    @Path("/select/{code}")
    @GET
    @Produces({MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
    public DataResponse select(
            @PathParam("code") String serCode,
            @QueryParam("token") String userToken,
            @QueryParam("pageNo") int pageNo,
            @QueryParam("pageSize") int pageSize);

}
