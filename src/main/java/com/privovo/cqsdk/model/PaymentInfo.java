/*
 * Payment request filled by the game through setters and passed to pay; only money, product id and
 * product name can be read back.
 */
package com.privovo.cqsdk.model;

/**
 * 支付参数,字段名即传给插件的JSON字段名
 */
public class PaymentInfo {
    /**
     * Game-side order number; write-only here.
     */
    private String cp_order_no;
    /**
     * Amount as a float, so values such as 0.1 are stored approximately.
     */
    private float money;
    private String product_id;
    private String product_name;
    private String product_num;
    private String product_dest;
    private String cp_ext;
    /**
     * Stays null unless setRoleInfo is called.
     */
    private RoleInfo roleInfo;

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public void setProduct_dest(String product_dest) {
        this.product_dest = product_dest;
    }

    public void setCp_ext(String cp_ext) {
        this.cp_ext = cp_ext;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
