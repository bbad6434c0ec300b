// Stand-in for AMap's reverse geocoding server: a small table of districts, each with its centre.
package com.amap.api.services.core;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class Districts {
  private static final double REACH_METRES = 5000;
  private static final Object[][] TABLE = {
    {"110101", "北京市东城区", "Dongcheng District, Beijing", 39.9288, 116.4160},
    {"310101", "上海市黄浦区", "Huangpu District, Shanghai", 31.2317, 121.4846},
    {"440305", "广东省深圳市南山区", "Nanshan District, Shenzhen, Guangdong", 22.5333, 113.9305},
    {"500112", "重庆市渝北区", "Yubei District, Chongqing", 29.7181, 106.6313},
  };

  /**
   * Picks the nearest centre within 5000 m, with the later row winning a tie, and gives null
   * beyond that range. AMap's service answers from its own data instead.
   */
  public static RegeocodeAddress find(double latitude, double longitude, boolean english) {
    Object[] nearest = null;
    double best = REACH_METRES;
    for (Object[] row : TABLE) {
      double distance = metres(latitude, longitude, (Double) row[3], (Double) row[4]);
      if (distance <= best) {
        best = distance;
        nearest = row;
      }
    }
    return nearest == null ? null : new RegeocodeAddress((String) nearest[0], (String) nearest[english ? 2 : 1]);
  }

  private static double metres(double lat1, double lon1, double lat2, double lon2) {
    double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
    double y = Math.toRadians(lat2 - lat1);
    return Math.hypot(x, y) * 6371000;
  }
}
