/*
 * Groups, for one supported city, its adcode, its name and a board id with the list of
 * TrafficBoardConfig entries belonging to it. The list starts empty and is serialized along with
 * the object.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class TrafficBoardSupportConfig implements Serializable {

    private static final long serialVersionUID = 6449140694907966491L;
    
    public String adcode = ""; // 支持城市adcode
    
    public String name = ""; // 支持城市名称
    
    public String cityBoardId = ""; // 支持城市接口板块id
    
    public ArrayList<TrafficBoardConfig> boards = new ArrayList<TrafficBoardConfig>(); // 支持城市播报路段列表

}
