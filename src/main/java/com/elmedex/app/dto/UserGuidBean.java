/*
 * Holds five URL strings, each naming a separate guide page.
 */
package com.elmedex.app.dto;

public class UserGuidBean {
    public String paymentUrl;
    public String returnUrl;
    public String shipmentUrl;
    public String tutorialUrl;
    public String qandaUrl;
}
