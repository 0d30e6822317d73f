/*
 * Holds one page of query rows with the page size, page number and total row count, and derives
 * the number of pages. The rows array is stored as given and must not be null, since its length is
 * read.
 */
package core.db;

public class Page {
    private int pageNumber;
    private int pageCount;
    private int totalCount;
    private int rowCount;
    private int pageSize;
    private Row[] rows;

    protected Page(int pageSize, int pageNumber, int totalCount, Row[] rows) {
        this.setPageSize(pageSize);
        this.setPageNumber(pageNumber);
        // Example: 45 rows at page size 10 give ceil(4.5), so 5 pages. A page size of 0 or less
        // counts as one page, and a total of 0 or less as zero pages.
        if (totalCount > 0) {
            this.setPageCount(pageSize > 0 ? (int) Math.ceil((double) totalCount / (double) pageSize) : 1);
        } else {
            this.setPageCount(0);
        }
        this.setTotalCount(totalCount);
        this.setRows(rows);
        this.setRowCount(rows.length);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    private void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Row[] getRows() {
        return rows;
    }

    private void setRows(Row[] rows) {
        this.rows = rows;
    }

    private void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
