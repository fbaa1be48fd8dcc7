/*
 * Looks for any element whose name attribute is handleFilter. If one is found it answers with
 * ClientResponse status 2; otherwise it hands the same HTML to the next link in the chain.
 */
package it.melririx.android.noipapp.client.htmlparser;

import it.melririx.android.noipapp.client.ClientResponse;
import it.melririx.android.noipapp.utility.LoggingUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VariazioneCodiceFiscaleChain implements HTMLChain {

	/**
	 * Next handler in the chain. It must be set through setNextChain before elaborate receives a
	 * page without the form, because that path calls it directly.
	 */
	private HTMLChain chain;
	
	private final String TAG = LoggingUtil.makeLogTag(VariazioneCodiceFiscaleChain.class);

	@Override
	public void setNextChain(HTMLChain _chain) {
		this.chain = _chain;

	}

	@Override
	public ClientResponse elaborate(String html) {
		
		LoggingUtil.LOGD(TAG, "Chain: " + this.getClass().getSimpleName());
		LoggingUtil.LOGD(TAG, "elaborate: " + html);

		Document doc  = Jsoup.parse(html);
		Elements formVariazioneCF = doc.getElementsByAttributeValue("name", "handleFilter");
		
		if(formVariazioneCF == null || formVariazioneCF.isEmpty()){
			LoggingUtil.LOGD(TAG, "formVariazioneCF nullo!!");
			
			return chain.elaborate(html);
		}else{
			return new ClientResponse(2);
		}
		
	}

	

}
