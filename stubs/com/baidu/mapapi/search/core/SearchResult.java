// Stand-in for the Baidu search SDK's SearchResult: how a search ended.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR
    }
}
