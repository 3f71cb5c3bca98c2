package com.elmedex.app.dto;

/**
 * An empty sample bean.
 */
public class TestBean {
}
