// Stand-in for the aggregator host framework's payment parameters, set by the game.
package cc.dkmproxy.framework.bean;

public class AkPayParam {
    private String cpBill = "";
    private String productId = "";
    private String productName = "";
    private int price;
    private String extension = "";
    private String orderID = "";

    public AkPayParam(String cpBill, String productId, String productName, int price, String extension) {
        this.cpBill = cpBill;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.extension = extension;
    }

    public String getCpBill() {
        return cpBill;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
