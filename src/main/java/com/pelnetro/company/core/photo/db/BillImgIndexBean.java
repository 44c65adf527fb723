/*
 * Table row keyed by bill number that stores the last photo sequence number issued for that bill.
 */
package com.pelnetro.company.core.photo.db;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/*
* 照片操作的索引表
* */
@Table(name="BillImgIndexBean")
public class BillImgIndexBean implements Serializable {
    @Id(column="billnum")
    private String billnum;
    /**
     * The upload thread adds one to this to name each next photo.
     */
    private int num;

    public String getBillnum() {
        return billnum;
    }

    public int getNum() {
        return num;
    }

    public void setBillnum(String billnum) {
        this.billnum = billnum;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
