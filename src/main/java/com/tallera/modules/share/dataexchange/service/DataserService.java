/*
 * Spring service for published data services: CRUD through DataserviceDao, call logging through
 * DataserlogDao, and access rights stored as power records that each name an organ or a user.
 * insertlog counts each call as done or failed on the service before logging it. findOrgnPower
 * marks the organ and user tree from OrganService with the existing rights. checkPower decides
 * whether a user may call a service. addPower replaces the whole rights list by deleting it and
 * inserting the new one.
 */
package com.tallera.modules.share.dataexchange.service;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.share.dataexchange.dao.DataserlogDao;
import com.tallera.modules.share.dataexchange.dao.DataserviceDao;
import com.tallera.modules.share.dataexchange.entity.DataserLog;
import com.tallera.modules.share.dataexchange.entity.DataserPower;
import com.tallera.modules.share.dataexchange.entity.Dataservice;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataserService {
    @Autowired
    private DataserviceDao dsDao;
    @Autowired
    private DataserlogDao slDao;
    @Autowired
    private OrganService oSer;

    public Page<Dataservice> findList(Dataservice ds, int pageNo, int pageSize) {
        long count = dsDao.count(ds);
        Page<Dataservice> pages = new Page<Dataservice>(pageNo, pageSize, count);
        pages.setList(dsDao.findList(ds, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
        return pages;
    }

    public Dataservice get(Dataservice ds) {
        ValidationUtils.isNotAnyEmpty("缺少关键参数.", ds.getDsId(), ds.getDsCode());
        return dsDao.get(ds);
    }

    public boolean save(Dataservice ds) {
        ValidationUtils.isNotEmpty("缺少关键参数.", ds.getDsCode());
        // Looks up with the same object first; if the DAO returns any service, save returns false
        // without inserting.
        Dataservice dsc = get(ds);
        if (dsc == null) {
            // New services start with STATUS_OK and the current time.
            ds.setDsStatus(Dataservice.STATUS_OK);
            ds.setDsCtime(new Date());
            if (dsDao.insert(ds) > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean update(Dataservice ds) {
        ValidationUtils.isNotEmpty("缺少关键参数.", ds.getDsId());
        if (dsDao.update(ds) > 0) {
            return true;
        }
        return false;
    }

    public boolean delete(Dataservice ds) {
        ValidationUtils.isNotEmpty("缺少关键参数.", ds.getDsId());
        if (dsDao.delete(ds) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 服务日志
     * 
     * @param sl
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Page<DataserLog> findLog(DataserLog sl, int pageNo, int pageSize) {
        long count = slDao.count(sl);
        Page<DataserLog> pages = new Page<DataserLog>(pageNo, pageSize, count);
        pages.setList(slDao.findList(sl, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
        return pages;
    }

    /**
     * 保存服务日志
     * 
     * @param sl
     * @return
     */
    public boolean insertlog(DataserLog sl) {
        ValidationUtils.isNotEmpty("缺少关键参数.", sl.getSlSerid(), sl.getSlStatus());
        Dataservice ds = new Dataservice();
        ds.setDsId(sl.getSlSerid());
        // A positive status counts one successful call, and zero or less counts one failed call;
        // the update object carries only the id and an increment of 1.
        if (sl.getSlStatus() > 0) {
            ds.setDsDonenumber(1);
        } else {
            ds.setDsErrornumber(1);
        }
        sl.setSlCtime(new Date());
        // The log row is written only after the counter update matched a row; an unknown service
        // id gives false and writes no log.
        if (dsDao.updateVisitNumber(ds) > 0) {
            if (slDao.insert(sl) > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public List<OrgnUserTree> findOrgnPower(Dataservice ds) {
        // Loads the whole tree with a null argument, then sets checked to 1 on each node whose id
        // and type both match a power, comparing every node with every power.
        List<OrgnUserTree> data = oSer.findOrganUserTree(null);
        List<DataserPower> powers = dsDao.findpower(ds);
        for (OrgnUserTree node : data) {
            for (DataserPower power : powers) {
                if (power.getDpOuid() == node.getId() && power.getDpOuType() == node.getType()) {
                    node.setChecked(1);
                }
            }
        }
        return data;
    }

    public boolean checkPower(Dataservice ds, SysUser user) {
        int usid = user.getUsId();
        boolean havePower = false;
        List<DataserPower> powers = dsDao.findpower(ds);

        List<SysOrgan> orgns = user.getOrgans();
        // The right is granted when a power names one of the user's organs or names the user's id;
        // the labeled break leaves both loops at the first match.
        l1: for (SysOrgan org : orgns) {
            int organ = org.getOgId();
            for (DataserPower power : powers) {
                if (power.getDpOuType() == DataserPower.TYPE_ORGN && power.getDpOuid() == organ) {
                    havePower = true;
                    break l1;
                }
                if (power.getDpOuType() == DataserPower.TYPE_USER && power.getDpOuid() == usid) {
                    havePower = true;
                    break l1;
                }
            }
        }
        return havePower;
    }

    public boolean addPower(Dataservice ds) {
        ValidationUtils.isNotEmpty("缺少参数 dsid.", ds.getDsId());
        // Old rights are deleted first, so a null or empty list clears them all; true is returned
        // whatever the DAO calls did.
        delPower(ds);
        if (ds.getPowers() != null && ds.getPowers().size() > 0) {
            dsDao.insertpower(ds);
        }
        return true;
    }

    public boolean delPower(Dataservice ds) {
        ValidationUtils.isNotEmpty("缺少参数.", ds.getDsId());
        // Returns true without checking how many rows were deleted.
        dsDao.deletepower(ds);
        return true;
    }
}
