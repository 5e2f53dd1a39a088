/*
 * Holds a bank card number together with a business type, and parses one bean or a list of them
 * from JSON. The array overload calls the object overload for each element and keeps only the
 * non-null results, so both share one key mapping.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindBankCardBean implements Serializable {


        /**
         * Prints only the two fields; nulls appear as the text null.
         */
        @Override
        public String toString() {
            return "BindBankCardBean{" +
                    "bankCardNo='" + bankCardNo + '\'' +
                    ", businessType='" + businessType + '\'' +
                    '}';
        }

        public void setBankCardNo(String bankCardNo) {
                this.bankCardNo = bankCardNo;
        }

        public void setBusinessType(String businessType) {
                this.businessType = businessType;
        }

        public String getBankCardNo() {
                return bankCardNo;
        }

        public String getBusinessType() {
                return businessType;
        }

        private String bankCardNo;
        private String businessType;


        /**
         * Null input yields null. Missing "bankCardNo" or "businessType" keys become empty
         * strings, so a parsed bean never holds null fields.
         */
        public static BindBankCardBean onParseResponse(JSONObject js) {
            if(js == null) return null;
            BindBankCardBean bankCard = new BindBankCardBean();
            bankCard.bankCardNo = js.optString("bankCardNo");
            bankCard.businessType = js.optString("businessType");
            return bankCard;
        }

        /**
         * Null or empty input returns null rather than an empty list; elements that are not JSON
         * objects parse to null and are dropped.
         */
        public static List<BindBankCardBean> onParseResponse(JSONArray js) {
            if(js != null && js.length() > 0) {
                List<BindBankCardBean> list = new ArrayList<>();
                for(int i=0; i<js.length(); i++) {
                    BindBankCardBean bankCard = onParseResponse(js.optJSONObject(i));
                    if(bankCard != null) {
                        list.add(bankCard);
                    }
                }
                return list;
            }else {
                return null;
            }
        }
}
