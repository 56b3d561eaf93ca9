/*
 * Models the asset list reply as nested beans: the inherited code and message, a result page, and
 * a list of asset rows. Each row has fifteen string fields with getters but no setters. Apart from
 * the Parcel constructor, only reflection-based parsing can fill them. Rows implement Parcelable:
 * writeToParcel writes all fifteen strings in a fixed order, and the protected constructor, which
 * CREATOR calls, reads them back in the same order.
 */
package com.zalvilix.petro.repmodels;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Reply to queryAssetsList: one page of assets (cameras, bayonets and other devices). Field names
 * follow the server's snake_case keys.
 */
public class AssetsListResponseModel extends BaseActModel {

    /**
     * This is null when the reply carries no result, for example with an error code. Check isOk
     * from the base reply and null before reading it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the reply; the rows are in list.
     */
    public static class ResultBean {

        /**
         * The list may be null as well as empty. The getter returns the field itself, not a copy,
         * so changes by a caller affect this reply.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One asset. Parcelable, because it travels in map marker bundles and in the detail screen's
         * Intent. Status "0" is normal; coordinates are decimal strings.
         */
        public static class ListBean implements Parcelable {

            private String name;
            private String location;
            private String status;
            private String latitude;
            private String longitude;
            private String index_code;
            private String category_id;
            private String sys_id;
            private String maintenance_date;
            private String installed_at;
            private String purchase_date;
            private String purchase_cost;
            private String manager;
            private String ip;
            private String notes;

            public String getName() {
                return name;
            }

            public String getLocation() {
                return location;
            }

            public String getStatus() {
                return status;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getIndex_code() {
                return index_code;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getSys_id() {
                return sys_id;
            }

            public String getMaintenance_date() {
                return maintenance_date;
            }

            public String getInstalled_at() {
                return installed_at;
            }

            public String getPurchase_date() {
                return purchase_date;
            }

            public String getPurchase_cost() {
                return purchase_cost;
            }

            public String getManager() {
                return manager;
            }

            public String getIp() {
                return ip;
            }

            public String getNotes() {
                return notes;
            }

            /**
             * An explicit no-argument constructor is needed, because declaring the Parcel
             * constructor removes the implicit one.
             */
            public ListBean() {
            }

            /**
             * Fields are read in exactly the order writeToParcel writes them. Swapping latitude
             * and longitude in only one of the two methods would swap every unparcelled asset's
             * coordinates, and adding a field to only one method would shift every later field.
             */
            protected ListBean(Parcel in) {
                name = in.readString();
                location = in.readString();
                status = in.readString();
                latitude = in.readString();
                longitude = in.readString();
                index_code = in.readString();
                category_id = in.readString();
                sys_id = in.readString();
                maintenance_date = in.readString();
                installed_at = in.readString();
                purchase_date = in.readString();
                purchase_cost = in.readString();
                manager = in.readString();
                ip = in.readString();
                notes = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString gives null back, so a missing field
                // survives the round trip as null.
                dest.writeString(name);
                dest.writeString(location);
                dest.writeString(status);
                dest.writeString(latitude);
                dest.writeString(longitude);
                dest.writeString(index_code);
                dest.writeString(category_id);
                dest.writeString(sys_id);
                dest.writeString(maintenance_date);
                dest.writeString(installed_at);
                dest.writeString(purchase_date);
                dest.writeString(purchase_cost);
                dest.writeString(manager);
                dest.writeString(ip);
                dest.writeString(notes);
            }

            @Override
            public int describeContents() {
                // Returns 0 because a row holds only strings and no file descriptors.
                return 0;
            }

            /**
             * Android finds this factory by reflection, so it must stay a public static final
             * field named CREATOR.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of the requested size holding only nulls, for the framework
                    // to fill.
                    return new ListBean[size];
                }
            };
        }
    }
}
