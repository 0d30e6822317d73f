/*
 * Turns each Row of a page into a new instance of the DAO's current entity class, made through its
 * no-argument constructor, with the row's column array set as its columns. The DAO must already
 * hold an entity, since that entity's class decides the element type.
 */
package core.dao;

import core.DatabaseException;
import core.db.Page;
import core.db.Row;

import java.lang.reflect.Array;

public class EntityPage extends Page {

    private Entity[] entities;
    private BaseDao dao;

    protected EntityPage(int pageSize, int pageNumber, int totalCount, Row[] rows, BaseDao dao) {
        super(pageSize, pageNumber, totalCount, rows);
        this.setDao(dao);
        this.populateEntities();
    }

    private void populateEntities() {
        Row[] rows = this.getRows();
        int rowCount = rows.length;
        // The array's component type is the concrete entity class, so callers can cast it to that
        // subclass's array type.
        Entity[] entities = (Entity[]) Array.newInstance(this.getDao().getEntity().getClass(), rowCount);
        for (int i = 0; i != rowCount; i++) {
            try {
                Class clazz = Class.forName(this.getDao().getEntity().getClass().getName());
                Entity entity = (Entity) clazz.newInstance();
                entity.setColumns(rows[i].getColumns());
                Array.set(entities, i, entity);
            } catch (Exception err) {
                throw new DatabaseException(err.getMessage(), err.getStackTrace());
            }
        }
        this.setEntities(entities);
    }

    public Entity[] getEntities() {
        return entities;
    }

    private void setEntities(Entity[] entities) {
        this.entities = entities;
    }

    private BaseDao getDao() {
        return dao;
    }

    private void setDao(BaseDao dao) {
        this.dao = dao;
    }
}
