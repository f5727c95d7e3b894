/*
 * Builds one database session that owns a data-access object for each of twenty entity types and
 * hands those objects out to callers. The constructor reads the shared per-DAO configurations from
 * the given map, clones each one, gives the copy an identity scope of the requested type, builds
 * the matching DAO on that copy with this session as its owner, and registers the DAO under its
 * entity class. Every field is final and set once in the constructor, so each getter returns the
 * same DAO instance for the session's whole life. clear() empties the per-entity identity scopes
 * held by the configs and leaves the stored rows alone.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;
import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.db.entity.CourseEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.db.entity.GratitudeBack;
import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageUnWithAccount;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;
import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.db.entity.ScanEntity;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItem;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations, one per entity type; each copy carries the
     * identity scope its DAO uses, and clear() reaches the scopes through these fields.
     */
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig orgAndEmpDaoConfig;
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig moduleMessageModelDaoConfig;
    private final DaoConfig pushMessageDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig newsModelDaoConfig;
    private final DaoConfig plugAppsDaoConfig;
    private final DaoConfig messageUnWithAccountDaoConfig;
    private final DaoConfig unActivedProductListResultDaoConfig;
    private final DaoConfig activedProductDaoConfig;
    private final DaoConfig messageReciverStateDaoConfig;
    private final DaoConfig employeeSlectorInfoDaoConfig;
    private final DaoConfig gratitudeBackDaoConfig;
    private final DaoConfig arrangeDailyDaoConfig;
    private final DaoConfig todoCenterItemCountDaoConfig;
    private final DaoConfig todoCenterItemDaoConfig;
    private final DaoConfig scanEntityDaoConfig;
    private final DaoConfig historySearchEntityDaoConfig;
    private final DaoConfig courseEntityDaoConfig;

    /**
     * One DAO per config above, each built on its own config copy; the pairing matters because a
     * DAO uses the identity scope of the config it was constructed with.
     */
    private final EmployeeDao employeeDao;
    private final OrgAndEmpDao orgAndEmpDao;
    private final OrganizationDao organizationDao;
    private final ModuleMessageModelDao moduleMessageModelDao;
    private final PushMessageDao pushMessageDao;
    private final CompanyDao companyDao;
    private final NewsModelDao newsModelDao;
    private final PlugAppsDao plugAppsDao;
    private final MessageUnWithAccountDao messageUnWithAccountDao;
    private final UnActivedProductListResultDao unActivedProductListResultDao;
    private final ActivedProductDao activedProductDao;
    private final MessageReciverStateDao messageReciverStateDao;
    private final EmployeeSlectorInfoDao employeeSlectorInfoDao;
    private final GratitudeBackDao gratitudeBackDao;
    private final ArrangeDailyDao arrangeDailyDao;
    private final TodoCenterItemCountDao todoCenterItemCountDao;
    private final TodoCenterItemDao todoCenterItemDao;
    private final ScanEntityDao scanEntityDao;
    private final HistorySearchEntityDao historySearchEntityDao;
    private final CourseEntityDao courseEntityDao;

    /**
     * The map must hold an entry for every DAO class looked up below, since a missing key makes
     * get() return null and the following clone() call throws; the type argument decides what kind
     * of identity scope every DAO in this session gets.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the greenDAO base session, whose generic helpers such as insert,
        // load and transaction running work on it.
        super(db);

        // Cloning first means initIdentityScope below acts on this session's private copy, so the
        // map entry stays unchanged and a second session built from the same map gets its own
        // scopes instead of sharing this one's cache.
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        orgAndEmpDaoConfig = daoConfigMap.get(OrgAndEmpDao.class).clone();
        orgAndEmpDaoConfig.initIdentityScope(type);

        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        moduleMessageModelDaoConfig = daoConfigMap.get(ModuleMessageModelDao.class).clone();
        moduleMessageModelDaoConfig.initIdentityScope(type);

        pushMessageDaoConfig = daoConfigMap.get(PushMessageDao.class).clone();
        pushMessageDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        newsModelDaoConfig = daoConfigMap.get(NewsModelDao.class).clone();
        newsModelDaoConfig.initIdentityScope(type);

        plugAppsDaoConfig = daoConfigMap.get(PlugAppsDao.class).clone();
        plugAppsDaoConfig.initIdentityScope(type);

        messageUnWithAccountDaoConfig = daoConfigMap.get(MessageUnWithAccountDao.class).clone();
        messageUnWithAccountDaoConfig.initIdentityScope(type);

        // Each config is cloned and scoped before any DAO exists, so the DAO constructors further
        // down always receive a config whose identity scope is already set.
        unActivedProductListResultDaoConfig = daoConfigMap.get(UnActivedProductListResultDao.class).clone();
        unActivedProductListResultDaoConfig.initIdentityScope(type);

        activedProductDaoConfig = daoConfigMap.get(ActivedProductDao.class).clone();
        activedProductDaoConfig.initIdentityScope(type);

        messageReciverStateDaoConfig = daoConfigMap.get(MessageReciverStateDao.class).clone();
        messageReciverStateDaoConfig.initIdentityScope(type);

        employeeSlectorInfoDaoConfig = daoConfigMap.get(EmployeeSlectorInfoDao.class).clone();
        employeeSlectorInfoDaoConfig.initIdentityScope(type);

        gratitudeBackDaoConfig = daoConfigMap.get(GratitudeBackDao.class).clone();
        gratitudeBackDaoConfig.initIdentityScope(type);

        arrangeDailyDaoConfig = daoConfigMap.get(ArrangeDailyDao.class).clone();
        arrangeDailyDaoConfig.initIdentityScope(type);

        todoCenterItemCountDaoConfig = daoConfigMap.get(TodoCenterItemCountDao.class).clone();
        todoCenterItemCountDaoConfig.initIdentityScope(type);

        todoCenterItemDaoConfig = daoConfigMap.get(TodoCenterItemDao.class).clone();
        todoCenterItemDaoConfig.initIdentityScope(type);

        scanEntityDaoConfig = daoConfigMap.get(ScanEntityDao.class).clone();
        scanEntityDaoConfig.initIdentityScope(type);

        historySearchEntityDaoConfig = daoConfigMap.get(HistorySearchEntityDao.class).clone();
        historySearchEntityDaoConfig.initIdentityScope(type);

        courseEntityDaoConfig = daoConfigMap.get(CourseEntityDao.class).clone();
        courseEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are scoped, because each DAO takes its config at
        // construction; passing this session lets the DAO reach the session it belongs to.
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        orgAndEmpDao = new OrgAndEmpDao(orgAndEmpDaoConfig, this);
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        moduleMessageModelDao = new ModuleMessageModelDao(moduleMessageModelDaoConfig, this);
        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        newsModelDao = new NewsModelDao(newsModelDaoConfig, this);
        plugAppsDao = new PlugAppsDao(plugAppsDaoConfig, this);
        messageUnWithAccountDao = new MessageUnWithAccountDao(messageUnWithAccountDaoConfig, this);
        unActivedProductListResultDao = new UnActivedProductListResultDao(unActivedProductListResultDaoConfig, this);
        activedProductDao = new ActivedProductDao(activedProductDaoConfig, this);
        messageReciverStateDao = new MessageReciverStateDao(messageReciverStateDaoConfig, this);
        employeeSlectorInfoDao = new EmployeeSlectorInfoDao(employeeSlectorInfoDaoConfig, this);
        gratitudeBackDao = new GratitudeBackDao(gratitudeBackDaoConfig, this);
        arrangeDailyDao = new ArrangeDailyDao(arrangeDailyDaoConfig, this);
        todoCenterItemCountDao = new TodoCenterItemCountDao(todoCenterItemCountDaoConfig, this);
        todoCenterItemDao = new TodoCenterItemDao(todoCenterItemDaoConfig, this);
        scanEntityDao = new ScanEntityDao(scanEntityDaoConfig, this);
        historySearchEntityDao = new HistorySearchEntityDao(historySearchEntityDaoConfig, this);
        courseEntityDao = new CourseEntityDao(courseEntityDaoConfig, this);

        // Registering maps each entity class to its DAO so the base session's generic methods can
        // pick the right DAO from an entity object or class, for example insert(employee) routes
        // to employeeDao.
        registerDao(Employee.class, employeeDao);
        registerDao(OrgAndEmp.class, orgAndEmpDao);
        registerDao(Organization.class, organizationDao);
        registerDao(ModuleMessageModel.class, moduleMessageModelDao);
        registerDao(PushMessage.class, pushMessageDao);
        registerDao(Company.class, companyDao);
        registerDao(NewsModel.class, newsModelDao);
        registerDao(PlugApps.class, plugAppsDao);
        registerDao(MessageUnWithAccount.class, messageUnWithAccountDao);
        // The registration list mirrors the construction list entry for entity; an entity type
        // left out here could still be used through its getter but not through the base session's
        // class-based methods.
        registerDao(UnActivedProductListResult.class, unActivedProductListResultDao);
        registerDao(ActivedProduct.class, activedProductDao);
        registerDao(MessageReciverState.class, messageReciverStateDao);
        registerDao(EmployeeSlectorInfo.class, employeeSlectorInfoDao);
        registerDao(GratitudeBack.class, gratitudeBackDao);
        registerDao(ArrangeDaily.class, arrangeDailyDao);
        registerDao(TodoCenterItemCount.class, todoCenterItemCountDao);
        registerDao(TodoCenterItem.class, todoCenterItemDao);
        registerDao(ScanEntity.class, scanEntityDao);
        registerDao(HistorySearchEntity.class, historySearchEntityDao);
        registerDao(CourseEntity.class, courseEntityDao);
    }

    /**
     * Empties every identity scope so later loads build fresh entity objects from the database
     * instead of returning cached ones. Entity objects callers already hold are not changed and no
     * rows are deleted. Each call goes through the config copies made in the constructor, so only
     * this session's caches are affected.
     */
    public void clear() {
        employeeDaoConfig.getIdentityScope().clear();
        orgAndEmpDaoConfig.getIdentityScope().clear();
        organizationDaoConfig.getIdentityScope().clear();
        moduleMessageModelDaoConfig.getIdentityScope().clear();
        pushMessageDaoConfig.getIdentityScope().clear();
        companyDaoConfig.getIdentityScope().clear();
        newsModelDaoConfig.getIdentityScope().clear();
        plugAppsDaoConfig.getIdentityScope().clear();
        // The order of the clear calls has no effect on the result, since each scope is
        // independent of the others.
        messageUnWithAccountDaoConfig.getIdentityScope().clear();
        unActivedProductListResultDaoConfig.getIdentityScope().clear();
        activedProductDaoConfig.getIdentityScope().clear();
        messageReciverStateDaoConfig.getIdentityScope().clear();
        employeeSlectorInfoDaoConfig.getIdentityScope().clear();
        gratitudeBackDaoConfig.getIdentityScope().clear();
        arrangeDailyDaoConfig.getIdentityScope().clear();
        todoCenterItemCountDaoConfig.getIdentityScope().clear();
        todoCenterItemDaoConfig.getIdentityScope().clear();
        scanEntityDaoConfig.getIdentityScope().clear();
        historySearchEntityDaoConfig.getIdentityScope().clear();
        courseEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor; repeated calls return the same instance, so
     * callers may keep it for as long as the session lives.
     */
    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public OrgAndEmpDao getOrgAndEmpDao() {
        return orgAndEmpDao;
    }

    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    public ModuleMessageModelDao getModuleMessageModelDao() {
        return moduleMessageModelDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

    /**
     * Like every getter here, this returns a final field and creates nothing, so it is cheap to
     * call repeatedly.
     */
    public CompanyDao getCompanyDao(){
        return companyDao;
    }

    public NewsModelDao getNewsModelDao(){
        return newsModelDao;
    }

    public PlugAppsDao getPlugAppsDao(){
        return plugAppsDao;
    }

    public MessageUnWithAccountDao getMessageUnWithAccountDao(){
        return messageUnWithAccountDao;
    }

    /**
     * Returns the DAO registered under UnActivedProductListResult, which shares the session's
     * identity-scope settings with the others.
     */
    public UnActivedProductListResultDao getUnActivedProductListResultDao(){
        return unActivedProductListResultDao;
    }

    public ActivedProductDao getActivedProductDao(){
        return activedProductDao;
    }

    public MessageReciverStateDao getMessageReciverStateDao(){
        return messageReciverStateDao;
    }

    /**
     * The returned DAO works against the config copy set up in the constructor, so its cache is
     * emptied by this session's clear().
     */
    public EmployeeSlectorInfoDao getEmployeeSlectorInfoDao(){
        return employeeSlectorInfoDao;
    }
    public GratitudeBackDao getGratitudeBackDao(){
        return gratitudeBackDao;
    }

    public ArrangeDailyDao getArrangeDailyDao(){
        return arrangeDailyDao;
    }

    public TodoCenterItemCountDao getTodoCenterItemCountDao() {
        return todoCenterItemCountDao;
    }

    public TodoCenterItemDao getTodoCenterItemDao() {
        return todoCenterItemDao;
    }

    /**
     * Returns the ScanEntity DAO; like the others it uses the identity scope type passed to the
     * constructor.
     */
    public ScanEntityDao getScanEntityDao(){
        return scanEntityDao;
    }

    public HistorySearchEntityDao getHistorySearchEntityDao() {
        return historySearchEntityDao;
    }

    /**
     * Returns the last of the twenty DAOs, built and registered at the end of each list in the
     * constructor.
     */
    public CourseEntityDao getCourseEntityDao() {
        return courseEntityDao;
    }
}
