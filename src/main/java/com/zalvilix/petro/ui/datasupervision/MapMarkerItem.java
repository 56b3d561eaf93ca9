/*
 * Adapts one map point to the clustering code's ClusterItem interface. Each item holds a position
 * and a video flag, plus either an asset list item or a video inspection record, depending on
 * which public constructor built it. getBitmapDescriptor chooses between two marker icons from the
 * video flag alone, whichever record is held.
 */
package com.zalvilix.petro.ui.datasupervision;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.zalvilix.petro.dbmodel.VideoInspectionDbModel;
import com.zalvilix.petro.repmodels.AssetsListResponseModel;
import com.zalvilix.petro.utils.clusterutil.clustering.ClusterItem;
import com.zalvilix.petrohpl.R;

/**
 * @description : 地图聚合标志
 */
public class MapMarkerItem implements ClusterItem {

    private LatLng position;
    private boolean video;

    private AssetsListResponseModel.ResultBean.ListBean assetItem;
    private VideoInspectionDbModel videoInspection;

    /**
     * Being private, this constructor forces callers through one of the two public constructors,
     * so position and the video flag are always assigned.
     */
    private MapMarkerItem() {
    }

    public MapMarkerItem(LatLng position, boolean video, AssetsListResponseModel.ResultBean.ListBean assetItem) {
        this.position = position;
        this.video = video;
        this.assetItem = assetItem;
    }

    /**
     * The other record stays null: an item built here returns null from getAssetItem, and one
     * built with an asset item returns null from getVideoInspection.
     */
    public MapMarkerItem(LatLng position, boolean video, VideoInspectionDbModel videoInspection) {
        this.position = position;
        this.video = video;
        this.videoInspection = videoInspection;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // The flag passed at construction decides the icon: true gives the video monitor drawable,
        // false the bayonet drawable.
        if (video) {
            return (BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_video_monitor));
        } else {
            return (BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bayonet));
        }
    }

    public AssetsListResponseModel.ResultBean.ListBean getAssetItem() {
        return assetItem;
    }

    public VideoInspectionDbModel getVideoInspection() {
        return videoInspection;
    }

    public boolean isVideo() {
        return video;
    }
}
