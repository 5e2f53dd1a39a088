// Stand-in for the POS device service's IssueResult: the outcome of writing an IC card's online result back to the card.
package com.teltalio.deviceservice.model;

public class IssueResult {

	public boolean sucess;
	public String tc;
	public String atc;
	public String ivr;
	public String tsi;
	public String sr;

	public IssueResult(boolean sucess) {
		this.sucess = sucess;
	}
}
