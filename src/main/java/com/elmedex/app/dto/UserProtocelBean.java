/*
 * Holds one link, protocolUrl, as a public mutable string field.
 */
package com.elmedex.app.dto;

public class UserProtocelBean {
    public String protocolUrl;
}
