/*
 * Holds the outcome of a subscription search plus one list per subscription kind: conSubscrL,
 * intvlSubscrL, jnySubscrL, rssSubscrL and statSubscrL. Each list is set and read on its own with
 * no cross-check, so a kind without entries may be null rather than empty, and nothing here stops
 * a subscrId from appearing in more than one list.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * A push user's subscriptions by kind.
 */
public class HCIServiceResult_SubscrSearch extends HCIServiceResult {
    private HCISubscrResult result;
    /**
     * Each entry type carries only a subscrId, so the list an entry sits in is what tells its
     * kind.
     */
    private List<HCISubscrResultCon> conSubscrL;
    private List<HCISubscrResultIntvl> intvlSubscrL;
    private List<HCISubscrResultJourney> jnySubscrL;
    private List<HCISubscrResultRSS> rssSubscrL;
    private List<HCISubscrResultStatistics> statSubscrL;

    public HCISubscrResult getResult() {
        return result;
    }

    public void setResult(HCISubscrResult result) {
        this.result = result;
    }

    public List<HCISubscrResultCon> getConSubscrL() {
        return conSubscrL;
    }

    public void setConSubscrL(List<HCISubscrResultCon> conSubscrL) {
        this.conSubscrL = conSubscrL;
    }

    public List<HCISubscrResultIntvl> getIntvlSubscrL() {
        return intvlSubscrL;
    }

    public void setIntvlSubscrL(List<HCISubscrResultIntvl> intvlSubscrL) {
        this.intvlSubscrL = intvlSubscrL;
    }

    public List<HCISubscrResultJourney> getJnySubscrL() {
        return jnySubscrL;
    }

    public void setJnySubscrL(List<HCISubscrResultJourney> jnySubscrL) {
        this.jnySubscrL = jnySubscrL;
    }

    public List<HCISubscrResultRSS> getRssSubscrL() {
        return rssSubscrL;
    }

    public void setRssSubscrL(List<HCISubscrResultRSS> rssSubscrL) {
        this.rssSubscrL = rssSubscrL;
    }

    public List<HCISubscrResultStatistics> getStatSubscrL() {
        return statSubscrL;
    }

    public void setStatSubscrL(List<HCISubscrResultStatistics> statSubscrL) {
        this.statSubscrL = statSubscrL;
    }
}
