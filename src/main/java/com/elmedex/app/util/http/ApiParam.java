/*
 * Base request body with paging fields, serialized whole by toJson.
 */
package com.elmedex.app.util.http;

import com.alibaba.fastjson.JSONObject;

public class ApiParam {


  public String pageNum;

  public String pageSize;


  public String toJson(ApiParam parma){
      return JSONObject.toJSONString(parma);
  }

}
