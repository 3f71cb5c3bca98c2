/*
 * Wraps a single UserGuidBean under the field userGuide, adding one nesting level.
 */
package com.elmedex.app.dto;

public class UserGuidDataBean {
    public UserGuidBean userGuide;
}
