/*
 * Adds no fields to ApiParam, so it carries only what ApiParam itself defines.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class PromotionListParams extends ApiParam {
}
