/*
 * Pairs an Entity, with its values trimmed, with a DAO found by naming convention, and validates
 * primary keys before load, update and delete. getDao rebinds the model's entity on every call, so
 * the entity field is what each operation acts on. With a nonzero limit, insert first deletes one
 * existing row when the table has reached the limit.
 */
package core.dao;

import core.DatabaseException;

public abstract class Model {

    private Entity entity;
    private Entity overrideEntity;
    private BaseDao dao;
    private Validator validator;
    private int limit;

    public Model(Entity entity) {
        this.entity = entity.trimValues();
        this.createDao();
        this.setValidator(new Validator(this, this));
        this.setLimit(0);
    }

    /**
     * The DAO class is in the same package, named after this class minus its last two characters
     * plus "DAO": pkg.CarMd resolves to pkg.CarDAO. A failed lookup or instantiation is rethrown
     * as DatabaseException with only the message.
     */
    private void createDao() {
        String s = this.getClass().getName();
        int lastPoint = s.lastIndexOf(".");
        if (lastPoint == -1) {
            throw new DatabaseException();
        }
        String packageName = s.substring(0, lastPoint + 1);
        String className = s.substring(lastPoint + 1);
        String daoClassName = className.substring(0, className.length() - 2) + "DAO";
        try {
            Class clazz = Class.forName(packageName + daoClassName);
            this.setDao((BaseDao) clazz.newInstance());
            this.getDao().setEntity(this.entity);
        } catch (Exception err) {
            throw new DatabaseException(err.getMessage());
        }
    }

    /**
     * The override, when set, wins over the DAO's entity; insert and update clear it.
     */
    public Entity getCurrentEntity() {
        return (this.getOverrideEntity() != null ? this.getOverrideEntity() : this.getDao().getEntity());
    }
    protected Entity getEntity() {
        return this.entity;
    }
    protected Model withOverrideEntity(Entity entity) {
        this.setOverrideEntity(entity);
        return this;
    }
    private void setOverrideEntity(Entity entity) {
        this.overrideEntity = entity;
    }
    private Entity getOverrideEntity() {
        return this.overrideEntity;
    }
    /**
     * Rebinding here reruns the DAO's key setup on each call and undoes any entity set on the DAO
     * directly.
     */
    protected BaseDao getDao() {
        this.dao.setEntity(this.entity);
        return dao;
    }
    private void setDao(BaseDao dao) {
        this.dao = dao;
    }
    protected Validator getValidator() {
        return validator;
    }
    private void setValidator(Validator validator) {
        this.validator = validator;
    }
    private int getLimit() {
        return limit;
    }
    protected Model setLimit(int limit) {
        this.limit = limit;
        return this;
    }
    public boolean insert() {
        this.trimToLimit();
        this.withOverrideEntity(null);
        return this.getDao().insert();
    }
    /**
     * Zero means no cap. It reads a one-row page with no filter or order: with a limit of 100 and
     * 100 rows, that first row is deleted, so the insert brings the count back to 100. The entity
     * field is swapped, not only the DAO's entity, because delete validates and getDao rebinds
     * from that field; finally restores it even when delete throws.
     */
    private void trimToLimit() {
        if (this.getLimit() == 0) {
            return;
        }
        EntityPage entityPage = this.getDao().selectPage(null, new String[]{"*"}, null, 1, 1);
        if (entityPage.getTotalCount() >= this.getLimit()) {
            Entity entity = this.entity;
            this.entity = entityPage.getEntities()[0];
            try {
                this.getDao().setEntity(this.entity);
                this.delete();
            } finally {
                this.entity = entity;
                this.getDao().setEntity(this.entity);
            }
        }
    }
    public boolean delete() {
        this.getValidator().validateAll();
        return this.getDao().delete();
    }
    public boolean load() {
        this.getValidator().validateAll();
        return this.getDao().load();
    }
    public boolean update() {
        this.getValidator().validateAll();
        this.withOverrideEntity(null);
        return this.getDao().update();
    }
    public int count() {
        return this.getDao().count();
    }

}
