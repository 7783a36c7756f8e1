/*
 * Maps server and HTTP error codes to the string resource id of a user-facing message. The map is
 * built on the first lookup and reused after that. A code that is not mapped returns -1, so
 * callers must check for it before loading text.
 */
package com.gartera.util2;

import android.util.SparseArray;

import com.gartera.res.ResourceIds;

/**
 * Description : 错误码管理工具类
 */
public class ErrorCodeUtil {


    /**
     * Stays null until the first getMessageResId call fills it.
     */
    private static SparseArray<Integer> codeToStringIds;

    /**
     * Codes are grouped by range: 2xx to 5xx HTTP statuses, then six-digit codes in the 100xxx to
     * 600xxx ranges, then 596 to 599.
     */
    private static void initCodeMap(){
        codeToStringIds = new SparseArray<>();
        // These are plain HTTP statuses, for example 401 maps to the not-logged-in message.
        codeToStringIds.put(204, ResourceIds.StringIds.code_not_content);
        codeToStringIds.put(400, ResourceIds.StringIds.code_request_fail);
        codeToStringIds.put(401, ResourceIds.StringIds.code_not_login);
        codeToStringIds.put(403, ResourceIds.StringIds.code_param_error);
        codeToStringIds.put(500, ResourceIds.StringIds.code_server_error);

        // The 1001xx codes cover email, invitation code, phone, verification code, area code, sn
        // authorization and default package errors.
        codeToStringIds.put(100101, ResourceIds.StringIds.code_email_empty);
        codeToStringIds.put(100102, ResourceIds.StringIds.code_email_error);
        codeToStringIds.put(100103, ResourceIds.StringIds.code_email_registered);
        codeToStringIds.put(100104, ResourceIds.StringIds.code_invitation_code_not_exist);
        codeToStringIds.put(100105, ResourceIds.StringIds.code_invitation_code_empty);
        codeToStringIds.put(100106, ResourceIds.StringIds.code_phone_can_not_empty);
        codeToStringIds.put(100107, ResourceIds.StringIds.code_phone_has_register);
        codeToStringIds.put(100108, ResourceIds.StringIds.code_verification_code_can_not_empty);
        codeToStringIds.put(100109, ResourceIds.StringIds.code_verification_code_has_out);
        codeToStringIds.put(100110, ResourceIds.StringIds.code_verification_code_error);
        codeToStringIds.put(100111, ResourceIds.StringIds.code_phone_format_error);
        codeToStringIds.put(100112, ResourceIds.StringIds.code_request_too_fast);
        codeToStringIds.put(100113, ResourceIds.StringIds.code_area_code_can_not_empty);
        codeToStringIds.put(100114, ResourceIds.StringIds.code_sn_authorization_fail);
        codeToStringIds.put(100115, ResourceIds.StringIds.code_illegal_parameter);
        codeToStringIds.put(100116, ResourceIds.StringIds.code_sn_authorization_insufficient);
        codeToStringIds.put(100117, ResourceIds.StringIds.code_sn_authorization_network_error);
        codeToStringIds.put(100118, ResourceIds.StringIds.code_default_package_init_error);
        codeToStringIds.put(100119, ResourceIds.StringIds.code_default_package_error);

        // Both 100201 and 400201 map to the same new-password-empty message.
        codeToStringIds.put(100201, ResourceIds.StringIds.code_new_password_empty);
        codeToStringIds.put(100301, ResourceIds.StringIds.code_error_again_password_empty);
        codeToStringIds.put(100302, ResourceIds.StringIds.code_password_not_same);

        // 2001xx codes are account existence, activation and password errors; 2002xx codes are
        // empty password and disabled account.
        codeToStringIds.put(200101, ResourceIds.StringIds.code_account_empty);
        codeToStringIds.put(200102, ResourceIds.StringIds.code_account_exist);
        codeToStringIds.put(200103, ResourceIds.StringIds.code_account_activated);
        codeToStringIds.put(200104, ResourceIds.StringIds.code_password_error);

        codeToStringIds.put(200201, ResourceIds.StringIds.code_password_empty);
        codeToStringIds.put(200202, ResourceIds.StringIds.code_account_is_disabled);

        // 300102 is not mapped, so it returns -1.
        codeToStringIds.put(300101, ResourceIds.StringIds.code_account_not_registered);
        codeToStringIds.put(300103, ResourceIds.StringIds.code_account_error);

        // 4001xx codes are old password errors; 4003xx codes are card recharge errors.
        codeToStringIds.put(400101, ResourceIds.StringIds.code_old_password_empty);
        codeToStringIds.put(400102, ResourceIds.StringIds.code_old_password_error);
        codeToStringIds.put(400201, ResourceIds.StringIds.code_new_password_empty);

        codeToStringIds.put(400301, ResourceIds.StringIds.code_card_number_error);
        codeToStringIds.put(400302, ResourceIds.StringIds.code_card_has_recharge);
        codeToStringIds.put(400303, ResourceIds.StringIds.code_card_is_not_balance);
        codeToStringIds.put(400304, ResourceIds.StringIds.code_agents_not_allowed);
        codeToStringIds.put(400305, ResourceIds.StringIds.code_card_not_activation);

        // 5001xx codes cover card users, packages, prices and balance; 6001xx codes cover details,
        // balance and price checks.
        codeToStringIds.put(500101, ResourceIds.StringIds.code_card_user_not_exist);
        codeToStringIds.put(500102, ResourceIds.StringIds.code_card_not_package_information);
        codeToStringIds.put(500103, ResourceIds.StringIds.code_package_price_error);
        codeToStringIds.put(500104, ResourceIds.StringIds.code_balance_insufficient);
        codeToStringIds.put(500105, ResourceIds.StringIds.code_card_number_empty);
        codeToStringIds.put(500106, ResourceIds.StringIds.code_package_can_not_recharge);
        codeToStringIds.put(500107, ResourceIds.StringIds.code_package_not_expired);
        codeToStringIds.put(600101, ResourceIds.StringIds.code_details_balance);
        codeToStringIds.put(600102, ResourceIds.StringIds.code_details_info_error);
        codeToStringIds.put(600103, ResourceIds.StringIds.code_details_price_error);
        codeToStringIds.put(600104, ResourceIds.StringIds.code_details_price_negative);


        // 597 is also the code on which BasePresenter switches servers.
        codeToStringIds.put(596, ResourceIds.StringIds.code_http_request_fail);
        codeToStringIds.put(597, ResourceIds.StringIds.code_http_connect_exception);
        codeToStringIds.put(598, ResourceIds.StringIds.code_http_connect_timeout);
        codeToStringIds.put(599, ResourceIds.StringIds.code_http_socket_timeout);
    }

    public static int getMessageResId(int code){
        // The map is built lazily on the first call, not when the class loads.
        if(codeToStringIds==null){
            initCodeMap();
        }
        // SparseArray.get with a default returns -1 for an unmapped code, for example 404.
        return codeToStringIds.get(code,-1);
    }
}
