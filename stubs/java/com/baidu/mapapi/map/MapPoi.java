// Stand-in for the Baidu map SDK: a point of interest tapped on the map. The stand-in map shows
// no points of interest, so none is ever handed out; OnMapClickListener names the type.
package com.baidu.mapapi.map;

public class MapPoi {
}
