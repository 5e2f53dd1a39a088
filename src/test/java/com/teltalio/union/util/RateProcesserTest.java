package com.teltalio.union.util;

import static org.junit.Assert.assertEquals;

import com.teltalio.union.enity.RateInfo;

import org.json.JSONObject;
import org.junit.Test;

/**
 * 手续费: RT 1 按费率, 2 固定金额, 3 按费率但不超过上限 C
 */
public class RateProcesserTest {

	private static RateInfo rate(int rt) throws Exception {
		return new RateInfo(new JSONObject("{\"RT\":" + rt + ",\"R\":0.01,\"F\":2,\"C\":5}"));
	}

	@Test
	public void feeFollowsTheRateType() throws Exception {
		assertEquals(1.0, RateProcesser.calu(100, rate(1)).ShouXu, 1e-9);
		assertEquals(2.0, RateProcesser.calu(100, rate(2)).ShouXu, 1e-9);
		assertEquals(3.0, RateProcesser.calu(300, rate(3)).ShouXu, 1e-9);
		assertEquals(5.0, RateProcesser.calu(1000, rate(3)).ShouXu, 1e-9);
		assertEquals(0.0, RateProcesser.calu(100, null).ShouXu, 1e-9);
	}
}
