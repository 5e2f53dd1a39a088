package com.teltalio.pay.http;

import android.content.Context;
import com.teltalio.model.response.AdvertisementResponse;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {

    protected static boolean DEBUG;
    protected Context context;
    protected String customerId = "";
    protected String baseUrl = "";
    private Http http;

    /**
     * 快捷支付获取银行
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response getFastPayMentSupportBanks(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentquerysupportbanks");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseGetFastPayMentSupportBankResponse(json);
    }

    private Response parseGetFastPayMentSupportBankResponse(String json)
            throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray bankList = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; bankList != null && i < bankList.length(); i++) {
                    JSONObject temp = new JSONObject();
                    JSONObject bankObject = bankList.optJSONObject(i);
                    if (bankObject == null) {
                        continue;
                    }
                    temp.put("Code", bankObject.optString("Code"));
                    temp.put("Name", bankObject.optString("Name"));
                    temp.put("Type", bankObject.optString("Type"));
                    array.put(temp);
                }
                result.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    /**
     * 查询用户快捷支付绑定银行列表
     * 
     * @return
     * @throws PayException
     */
    Response getFastPayMentUserBindBankCards(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                JSONObject json2 = new JSONObject();
                JSONArray retLt = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    JSONObject bank = new JSONObject();
                    bank.put("ID", i);
                    bank.put("BankName", "中国银行");
                    bank.put("CardNumber", "622848******981" + i);
                    retLt.put(bank);
                }
                json2.put("retLt", retLt);
                json = createResponse(json2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentqueryuserbindbanks");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseGetFastPayMentUserBindBankCards(json);
    }

    private Response parseGetFastPayMentUserBindBankCards(String json)
            throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray bankList = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; bankList != null && i < bankList.length(); i++) {
                    JSONObject temp = new JSONObject();
                    JSONObject bankObject = bankList.optJSONObject(i);
                    if (bankObject == null) {
                        continue;
                    }
                    temp.put("bankName", bankObject.optString("BankName"));
                    temp.put("cardNumber", bankObject.optString("CardNumber"));
                    temp.put("id", bankObject.optString("ID"));
                    array.put(temp);
                }
                result.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    /**
     * 登记预付单（未绑卡）
     * 
     * @param accoundId
     * @param orderId
     * @param bindId
     * @param bankCode
     * @param cardNumber
     * @param cardHolder
     * @param cvv2
     * @param months
     * @param ids
     * @param accountType
     * @param cardType
     * @param mobile
     * @return
     * @throws PayException
     */
    Response fastPayMentRechargPrePayOrder(String accoundId, String orderId,
            String bindId, String bankCode, String cardNumber,
            String cardHolder, String cvv2, String months, String ids,
            String accountType, String cardType, String mobile)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("BankCode", bankCode);
            params1.put("CardNumber", cardNumber);
            params1.put("CardHolder", cardHolder);
            params1.put("BindID", bindId);
            params1.put("AccountType", accountType);
            params1.put("CardType", cardType);
            params1.put("Mobile", mobile);
            params1.put("IDs", ids);
            params1.put("Cvv2", cvv2);
            params1.put("Validate", months);
            String RequestParamsStr = Http.dealParams(params1);
            params1.clear();
            params1.put("action", "fastpaymentchannelmakeorder");
            params1.put("AccountID", accoundId);
            params1.put("OrderID", orderId);
            params1.put("RequestParam",
                    onEncrptData(context, RequestParamsStr, customerId));
            json = doRequest(baseUrl, params1);
        }

        return parseResponse(json);
    }

    /**
     * 快捷支付 充值支付
     * 
     * @param verifyCode
     * @return
     * @throws PayException
     */
    Response fastPayMentRechargPayOrder(String accoundId, String orderId,
            String bindId, String bankCode, String cardNumber,
            String cardHolder, String cvv2, String months, String ids,
            String accountType, String cardType, String mobile,
            String verifyCode) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("BankCode", bankCode);
            params1.put("CardNumber", cardNumber);
            params1.put("CardHolder", cardHolder);
            params1.put("BindID", bindId);
            params1.put("AccountType", accountType);
            params1.put("CardType", cardType);
            params1.put("Mobile", mobile);
            params1.put("IDs", ids);
            params1.put("Cvv2", cvv2);
            params1.put("VerifyCode", verifyCode);
            params1.put("Validate", months);
            String RequestParamsStr = Http.dealParams(params1);
            params1.clear();
            params1.put("action", "fastPaymentpayorder");
            params1.put("AccountID", accoundId);
            params1.put("OrderID", orderId);
            params1.put("RequestParam",
                    onEncrptData(context, RequestParamsStr, customerId));
            json = doRequest(baseUrl, params1);
        }
        return parseOrderDetailResponse(json);
    }

    /**
     * 发送快捷支付短信验证码
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response fastPaymentSendSms(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentsendsms");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);
    }

    /**
     * 解除已绑卡
     * 
     * @param accoundId
     * @param orderId
     * @param bindId
     * @return
     * @throws PayException
     */
    Response fastPaymentUnBindBankCard(String accoundId, String orderId,
            String bindId) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentunbindbankcard");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            params.put("bindId", bindId);
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);
    }

    /**
     * 查询订单支付信息
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response fastPaymentQueryOrder(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentqueryorder");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseOrderDetailResponse(json);
    }

    /**
     * 获取协议
     * 
     * @throws PayException
     */
    Response getAgreement() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = agreement(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getprotocol");
            json = doRequest(baseUrl, params);
        }
        return AgreementResponse(json);
    }

    /**
     * 利用商户公钥加密数据
     */
    static String onEncrptData(Context context, String s, String customerID)
            throws PayException {
        if (StringUtil.isEmpty(s)) {
            return s;
        }
        try {
            return EncrptUtil.RSAEncode(s, FileServer.getInstance(context)
                    .getCustomerSignInfo(customerID).getKey());
        } catch (Exception e) {
            throw new PayException("数据加密失败");
        }
    }

    public void cancel() {
        if (http != null) {
            http.close();
        }
    }

    Response getalljoincustomertype(String customerId) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getallcustomertypes");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);

    }

    Response mallRegist(String name, String type, String area1, String area2,
            String address, String street, String detail_address,
            String longitudeStr, String latitudeStr, byte[] buff)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "openmall");
            params.put("customerID", customerId);
            params.put("name", name);
            params.put("typeID", type);
            params.put("prov", area1);
            params.put("city", area2);
            params.put("area", address);
            params.put("street", street);
            params.put("Longitude", longitudeStr);
            params.put("DetailedAddress", detail_address);
            params.put("Latitude", latitudeStr);
            params.put("data", buff);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response getcustomerinfo() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomerinfo");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response getallcustomertypes() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getallcustomertypes");
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response updatecustomerpostage(String money, String amount)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "updatecustomerpostage");
            params.put("CustomerID", customerId);
            params.put("ExpressMoney", money);
            params.put("ExpressAmount", amount);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response addspectemplate(String name, String json2) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addspectemplate");
            params.put("CustomerID", customerId);
            params.put("TemplateName", name);
            params.put("Speces", json2);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response updatespectemplate(String id, String name, String json2)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "updatespectemplate");
            params.put("CustomerID", customerId);
            params.put("TemplateID", id);
            params.put("TemplateName", name);
            params.put("Speces", json2);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response getcustomerspectemplate() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomerspectemplate");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response getProductClassity() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "pt");
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response addproductstorage(String id, String dpid, String count,
            String status) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addproductstorage");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            params.put("DetailPID", dpid);
            params.put("Count", count);
            params.put("Status", status);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response productdetial2customer(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "productdetial2customer");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response producttakeshelves(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "producttakeshelves");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response productshelves(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "productshelves");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response addmallproduct(String name, String type, String price,
            String storageCount, String showPhotoesNames,
            String introPhotoesNames, String facePhoto, String description,
            String details, String productParams, String publish,
            String productAddress) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addmallproduct");
            params.put("CustomerID", customerId);
            params.put("PName", name);
            params.put("PType", type);
            params.put("Price", price);
            params.put("StorageCount", storageCount);
            params.put("ShowPhotoesNames", showPhotoesNames);
            params.put("IntroPhotoesNames", introPhotoesNames);
            params.put("FacePhoto", facePhoto);
            params.put("Description", description);
            params.put("Details", details);
            params.put("params", productParams);
            params.put("Publish", publish);
            params.put("ProductAddress", productAddress);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response Updatemallproduct(String name, String typeId, String expressCost,
            String expressAmount, String price, String unit,
            String storageCount, String showPhotoesNames,
            String introPhotoesNames, String facePhoto, String description)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "Updatemallproduct");
            params.put("customerID", customerId);
            params.put("PName", name);
            params.put("PTypeID", typeId);
            params.put("Price", price);
            params.put("ExpressCost", expressCost);
            params.put("ExpressAmount", expressAmount);
            params.put("Unit", unit);
            params.put("StorageCount", storageCount);
            params.put("ShowPhotoesNames", showPhotoesNames);
            params.put("IntroPhotoesNames", introPhotoesNames);
            params.put("FacePhoto", facePhoto);
            params.put("Description", description);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response sentreview(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "sentreview");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    com.teltalio.model.response.Response getAds(String groupType, String areaId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "GetADList");
            params.put("CustomerID", customerId);
            params.put("AdType", groupType);
            params.put("BusinessAreaID", areaId);
            json = doRequest(baseUrl, params);
        }
        com.teltalio.model.response.Response mallResponse = new AdvertisementResponse();
        mallResponse.onParse(json);

        return mallResponse;
    }

    private Response Agreement(String json) throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject temp = new JSONObject();
                temp.put("orderName", object.optString("paName"));
                result.data = temp;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    Response parsegetBanksResponse(String json) throws PayException {
        Response baseResponse = parseOrderDetailResponse(json);
        if (baseResponse.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray retLt = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; retLt != null && i < retLt.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject object2 = retLt.optJSONObject(i);
                    if (object2 != null) {
                        jsonObject.put("Name", object2.optString("Name"));
                        jsonObject.put("Code", object2.optString("Code"));
                        array.put(jsonObject);
                    }
                }
                baseResponse.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return baseResponse;
    }

    Response getCustomers(String mobilePhone) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomers");
            params.put("MobilePhone", mobilePhone);
            json = doRequest(baseUrl, params);
        }
        return parseGetCustomersResponse(json);
    }

    Response parseGetCustomersResponse(String json) throws PayException {
        Response baseResponse = parseOrderDetailResponse(json);
        if (baseResponse.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray retLt = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; retLt != null && i < retLt.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject object2 = retLt.optJSONObject(i);
                    if (object2 != null) {
                        jsonObject.put("CustomerID",
                                object2.optString("CustomerID"));
                        jsonObject.put("CustomerName",
                                object2.optString("CustomerName"));
                        array.put(jsonObject);
                    }
                }
                baseResponse.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return baseResponse;
    }

    Response activeCustomer() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "activiecustomer");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseCustomerInfoResponse(json);
    }

}
