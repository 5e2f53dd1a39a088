package com.teltalio.union.enity;

import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转账信息(GetTransferInfo): 可转账金额和单笔转账额度
 */
public class TransferInfo {

    private Double AbleMoney = 0d;//可转账金额
    private List<RiskRule> riskRules = new ArrayList<RiskRule>();//单笔转账额度

    public static TransferInfo onParseResponse(String info) {
        TransferInfo transferInfo = new TransferInfo();
        if (StringUtil.isEmpty(info)) return transferInfo;
        try {
            JSONObject jsonObject = new JSONObject(info);
            transferInfo.AbleMoney = jsonObject.optDouble("AbleMoney", 0);
            JSONArray array = jsonObject.optJSONArray("RiskRule");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject rule = array.getJSONObject(i);
                transferInfo.riskRules.add(new RiskRule(rule.optDouble("Max", 0), rule.optDouble("Min", 0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transferInfo;
    }

    public Double getAbleMoney() {
        return AbleMoney;
    }

    public List<RiskRule> getRiskRule() {
        return riskRules;
    }
}
