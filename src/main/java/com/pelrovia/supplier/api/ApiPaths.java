/*
 * Holds relative endpoint paths for the location, account, upload, supplier-profile and
 * home-config services. ConfigApi and SupplierApi pass them to ApiClient. The fields are public
 * static and not final, so any code can reassign them.
 */
package com.pelrovia.supplier.api;

public class ApiPaths {
    /**
     * Shared by three ConfigApi methods: getLocations, getRegions and getLocationDetails.
     */
    public static String locationsUrl = "/config/common/get-locations";
    public static String loginUrl = "/account/login";
    public static String captchaUrl = "/account/get-captcha";
    public static String registerUrl = "/account/register";
    public static String logoutUrl = "/account/logout";
    public static String resetPasswordUrl = "/account/reset-password";
    public static String uploadImageUrl = "/upload/image";
    public static String supplierProfileUrl = "/supplier/profile/get-mine";
    /**
     * The profile save endpoints share the "/supplier/profile/save/" prefix, with the section name
     * last.
     */
    public static String enterpriseBaseUrl = "/supplier/profile/save/enterprise_base";
    public static String enterprisePictureUrl = "/supplier/profile/save/enterprise_picture";
    public static String personalBaseUrl = "/supplier/profile/save/personal_base";
    public static String operatorBaseUrl = "/supplier/profile/save/operator_base";
    public static String optionalProfileUrl = "/supplier/profile/save/optional";
    public static String emailTemplateUrl = "/supplier/profile/email-template";
    public static String authUrl = "/supplier/profile/auth";
    public static String homeBannersUrl = "/config/home/get-banners";
    public static String tabListUrl = "/config/tab/get-list";
    public static String homeBusinessesUrl = "/config/home/get-businesses";
}
