/*
 * Holds one net bar's detail record as Gson reads it from JSON, keeping every field, including
 * counts, coordinates and times, as a String. NetBarDetailResponse carries one such record and
 * NetBarListResponse a list of them. Paired setters and getters let callers change any field after
 * parsing, and because every field is a String, Serializable lets the whole record go through Java
 * serialization. Callers that need numbers must parse the text themselves and handle null for keys
 * the JSON omits.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public  class NetBarDetailBean implements Serializable{
        /**
         * Both id and uid are text. Gson turns a numeric JSON id such as 42 into the string "42",
         * so comparisons must use equals, not numeric order.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("uid")
        @Expose
        private String uid;
        @SerializedName("cafe_name")
        @Expose
        private String cafe_name;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * A count stored as text, so it must be parsed before arithmetic, with null or non-numeric
         * values handled.
         */
        @SerializedName("machine_count")
        @Expose
        private String machine_count;
        /**
         * The address is split into province, city, district and detail strings. A display line
         * has to join the four and skip any that are null.
         */
        @SerializedName("address_province")
        @Expose
        private String address_province;
        @SerializedName("address_city")
        @Expose
        private String address_city;
        @SerializedName("address_district")
        @Expose
        private String address_district;
        @SerializedName("address_detail")
        @Expose
        private String address_detail;
        /**
         * Coordinates arrive as strings, so "116.4" must go through Double.parseDouble before any
         * distance math. The two fields are independent, and either can be null.
         */
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("business_license_no")
        @Expose
        private String business_license_no;
        @SerializedName("business_license_scan_img")
        @Expose
        private String business_license_scan_img;
        /**
         * Each image has a full field and a _small field read from separate keys. Neither is
         * derived from the other, so either can be null alone.
         */
        @SerializedName("cafe_face_img")
        @Expose
        private String cafe_face_img;
        @SerializedName("cafe_face_img_small")
        @Expose
        private String cafe_face_img_small;
        @SerializedName("cafe_inner_img")
        @Expose
        private String cafe_inner_img;
        @SerializedName("cafe_inner_img_small")
        @Expose
        private String cafe_inner_img_small;
        /**
         * status and the four check_ fields are plain strings copied from JSON, and no rule
         * between them is enforced here.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("check_account")
        @Expose
        private String check_account;
        @SerializedName("check_user_name")
        @Expose
        private String check_user_name;
        @SerializedName("check_time")
        @Expose
        private String check_time;
        @SerializedName("check_memo")
        @Expose
        private String check_memo;
        /**
         * The three time fields stay as text in whatever format the server sends. Sorting them as
         * strings matches chronological order only if that format is fixed-width.
         */
        @SerializedName("created_time")
        @Expose
        private String created_time;
        @SerializedName("update_time")
        @Expose
        private String update_time;
        @SerializedName("submit_time")
        @Expose
        private String submit_time;
        /**
         * distance comes from the server with the record and is not computed here from longitude
         * and latitude.
         */
        @SerializedName("distance")
        @Expose
        private String distance;

        /**
         * These setters store the value as given, with no trimming, parsing or null check.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCafe_name(String cafe_name) {
            this.cafe_name = cafe_name;
        }

        /**
         * Kept as text, so a phone value sent as a JSON string keeps its leading zeros and
         * separators.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMachine_count(String machine_count) {
            this.machine_count = machine_count;
        }

        public void setAddress_province(String address_province) {
            this.address_province = address_province;
        }

        public void setAddress_city(String address_city) {
            this.address_city = address_city;
        }

        public void setAddress_district(String address_district) {
            this.address_district = address_district;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setBusiness_license_no(String business_license_no) {
            this.business_license_no = business_license_no;
        }

        public void setBusiness_license_scan_img(String business_license_scan_img) {
            this.business_license_scan_img = business_license_scan_img;
        }

        public void setCafe_face_img(String cafe_face_img) {
            this.cafe_face_img = cafe_face_img;
        }

        public void setCafe_face_img_small(String cafe_face_img_small) {
            this.cafe_face_img_small = cafe_face_img_small;
        }

        public void setCafe_inner_img(String cafe_inner_img) {
            this.cafe_inner_img = cafe_inner_img;
        }

        public void setCafe_inner_img_small(String cafe_inner_img_small) {
            this.cafe_inner_img_small = cafe_inner_img_small;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCheck_account(String check_account) {
            this.check_account = check_account;
        }

        public void setCheck_user_name(String check_user_name) {
            this.check_user_name = check_user_name;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public void setCheck_memo(String check_memo) {
            this.check_memo = check_memo;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setSubmit_time(String submit_time) {
            this.submit_time = submit_time;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * These getters return the stored reference directly, so a key missing from the JSON
         * yields null.
         */
        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getCafe_name() {
            return cafe_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMachine_count() {
            return machine_count;
        }

        public String getAddress_province() {
            return address_province;
        }

        public String getAddress_city() {
            return address_city;
        }

        public String getAddress_district() {
            return address_district;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getBusiness_license_no() {
            return business_license_no;
        }

        public String getBusiness_license_scan_img() {
            return business_license_scan_img;
        }

        public String getCafe_face_img() {
            return cafe_face_img;
        }

        public String getCafe_face_img_small() {
            return cafe_face_img_small;
        }

        public String getCafe_inner_img() {
            return cafe_inner_img;
        }

        public String getCafe_inner_img_small() {
            return cafe_inner_img_small;
        }

        public String getStatus() {
            return status;
        }

        public String getCheck_account() {
            return check_account;
        }

        public String getCheck_user_name() {
            return check_user_name;
        }

        public String getCheck_time() {
            return check_time;
        }

        public String getCheck_memo() {
            return check_memo;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getSubmit_time() {
            return submit_time;
        }

        /**
         * Returns the server's distance text unchanged, with no unit attached here.
         */
        public String getDistance() {
            return distance;
        }
    }
