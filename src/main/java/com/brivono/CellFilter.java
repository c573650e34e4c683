/*
 * Decides whether a new Wi-Fi scan differs enough from the last accepted one to be passed on. It
 * judges this by the scan's age, the distance moved and the share of access points in common. When
 * a scan is accepted, filter returns up to forty unique records, strongest first, and stores the
 * scan and location as the next reference. In every other case it returns null. The returned list
 * is a reused field that the next accepted call rebuilds.
 */
package com.brivono;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CellFilter {
    /**
     * The full last accepted scan, not just the top forty, used for the overlap test.
     */
    private List<WifiRecord> cachedWifi = new ArrayList();
    private GpsLocation lastLocation;
    /**
     * Reused output list, cleared and refilled on each accepted call.
     */
    private ArrayList<WifiRecord> filteredWifi = new ArrayList();

    /**
     * The sort is stable, so records with equal rssi keep the HashMap's iteration order. A null
     * input leaves resultList empty.
     */
    private void selectTopCells(List<WifiRecord> resultList, List<WifiRecord> inputList) {
        resultList.clear();
        if(inputList != null) {
            List tempList = new ArrayList();
            Map map = new HashMap();

            int count;
            WifiRecord currentWifi;
            for(count = 0; count < inputList.size(); ++count) {
                currentWifi = (WifiRecord)inputList.get(count);
                // Records are keyed by mac, so of records with the same address only the last one
                // is kept.
                map.put(currentWifi.mac, currentWifi);
            }

            tempList.addAll(map.values());
            Collections.sort(tempList, new CellComparator(this));
            count = tempList.size();
            if(count > 40) {
                count = 40;
            }

            for(int i = 0; i < count; ++i) {
                resultList.add((WifiRecord)tempList.get(i));
            }

        }
    }

    final List<WifiRecord> filter(GpsLocation newLocation, List<WifiRecord> wifiList, boolean shouldProcessWifi, long lastWifiTime, long currentTime) {
        boolean shouldFilterWifi = false;
        if(shouldProcessWifi) {
            float accuracy = newLocation.accuracy;
            // The scan must be recent: under 2000 ms old when accuracy is 10 or more, otherwise
            // under 3500 ms. A lastWifiTime of 0 or less always fails.
            boolean timeValid = lastWifiTime > 0L && currentTime - lastWifiTime < (accuracy >= 10.0F?2000L:3500L);
            if(timeValid && wifiList != null && wifiList.size() > 0) {
                // The first non-empty, recent scan is always accepted.
                if(this.lastLocation == null) {
                    shouldFilterWifi = true;
                } else {
                    // The distance threshold is 200 m for accuracy above 10, 50 m for accuracy
                    // above 2, and otherwise 10 m.
                    float distanceThreshold = 10.0F;
                    float accuracy1 = newLocation.accuracy;
                    if(accuracy1 > 10.0F) {
                        distanceThreshold = 200.0F;
                    } else if(accuracy1 > 2.0F) {
                        distanceThreshold = 50.0F;
                    }

                    boolean isMovingFast = newLocation.distanceTo(this.lastLocation) > distanceThreshold;
                    if(isMovingFast) {
                        shouldFilterWifi = true;
                    } else {
                        boolean wifiChangeSignificant = true;
                        List<WifiRecord> previousWifi = this.cachedWifi;
                        if(wifiList != null && previousWifi != null) {
                            int newWifiCount = wifiList.size();
                            int oldWifiCount = previousWifi.size();
                            int totalWifiCount = newWifiCount + oldWifiCount;
                            List<WifiRecord> largerList;
                            List<WifiRecord> smallerList;
                            if(newWifiCount > oldWifiCount) {
                                largerList = wifiList;
                                smallerList = previousWifi;
                            } else {
                                largerList = previousWifi;
                                smallerList = wifiList;
                            }

                            // MAC addresses of the longer list form the lookup set; the shorter
                            // list is then checked against it.
                            Map macMap = new HashMap(largerList.size());
                            for(WifiRecord wifi : largerList) {
                                macMap.put(wifi.mac, 1);
                            }

                            // A MAC repeated in the shorter list is counted each time. With 6 new
                            // and 4 old records sharing 2, 2 times 2 = 4 is below half of 10 = 5,
                            // so the change is significant; 3 shared would give 6 >= 5, and the
                            // scan would be dropped.
                            int wifiMacSameCount = 0;
                            for(WifiRecord wifi2 : smallerList) {
                                if((Integer)macMap.get(wifi2.mac) != null) {
                                    wifiMacSameCount++;
                                }
                            }

                            // the scan counts as unchanged while enough access points are shared
                            wifiChangeSignificant = !((double)wifiMacSameCount * 2.0D >= (double)totalWifiCount * 0.5D);
                        }

                        shouldFilterWifi = wifiChangeSignificant;
                    }
                }
            }
        }

        // When processing is off, or the scan is stale or empty, nothing is stored and null is
        // returned.
        if(shouldFilterWifi) {
            this.selectTopCells(this.filteredWifi, wifiList);
            this.cachedWifi.clear();
            this.cachedWifi.addAll(wifiList);
            this.lastLocation = newLocation;
            return this.filteredWifi;
        } else {
            return null;
        }
    }
}
