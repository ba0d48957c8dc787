/*
 * Turns a plan-status JSON response into participant, phase and policy arrays, plus the features
 * and accumulators of the phase marked current. parse reads the top-level "code". Only on
 * "success" does it run parseParticipants, parsePhases and parsePolicies in that order and then
 * read "moreDetailsURL"; any other code fills the inherited error fields instead. A
 * NullPointerException or JSONException from any step also sets the error state, while fields
 * already filled by earlier steps stay set. The getters return the stored arrays and lists, and
 * clear releases the three arrays and two of the strings.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.Accumulators;
import com.obleto.clh.webservices.model.parseddataholder.Participants;
import com.obleto.clh.webservices.model.parseddataholder.PhaseFeatures;
import com.obleto.clh.webservices.model.parseddataholder.Phases;
import com.obleto.clh.webservices.model.parseddataholder.Policies;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CLHMyPlanStatusResult extends CLHWebServiceModel {

	private Participants []participants;
	private Phases []phases;
	private Policies []policies;
	private ArrayList<Accumulators> accumulators;
	private ArrayList<PhaseFeatures> features;
	private String currentPhaseName;
	private String moreDetailsURL;
	private String message;
	private String currentPhaseKeyName;
	/**
	 * Refers to the same Phases instance that is stored in phases, so both views of the current
	 * phase are one object.
	 */
	private Phases currentPhaseObj;
	
	
	public final Phases getCurrentPhaseObj() {
		return currentPhaseObj;
	}

	public final ArrayList<PhaseFeatures> getFeatures() {
		return features;
	}

	public CLHMyPlanStatusResult() {
		super();
	}

	@Override
	public final void parse(String responce) throws Exception {
		
		try {
			JSONObject rootObject = new JSONObject(responce);
			
			String code = CLHWebUtils.getJSONString(rootObject, "code");
			
			// The comparison ignores case, so "SUCCESS" or "Success" also count as a good
			// response.
			if ("success".equalsIgnoreCase(code)) {
			
				parseParticipants(rootObject);
				parsePhases(rootObject);
				parsePolicies(rootObject);
				
				// getString, unlike the helper used elsewhere, throws when the key is absent. That
				// lands in the JSONException branch and marks the whole result as an error even
				// though the arrays were already parsed.
				moreDetailsURL = rootObject.getString("moreDetailsURL");	
				
				
			} else {
				setError(true);
				// The response's "type" becomes the reason phrase. The server "message" is kept
				// both in message and as the error text, with the shared error string used when it
				// is null or absent.
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					message = rootObject.getString("message");
					setErrorMessage(message);
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}
		} catch (NullPointerException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch (JSONException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);	
		}
	}

	private void parsePolicies(JSONObject rootObject) throws JSONException,
			NullPointerException {
		// Unlike participants and phases, there is no isNull check here, so a response without
		// "policies" throws and parse reports an error.
		JSONArray policiesArray = rootObject.getJSONArray("policies");
		policies = new Policies[policiesArray.length()];
		
		for (int i=0;i<policiesArray.length();i++) {
			JSONObject policiesObject = policiesArray.getJSONObject(i);			
			String url = null;
			if (!policiesObject.isNull("url")) {
				url = CLHWebUtils.getCleanURL(policiesObject.getString("url"));
			}
			policies[i] = new Policies(CLHWebUtils.getJSONString(policiesObject, "type"), CLHWebUtils.getJSONString(policiesObject, "name"), CLHWebUtils.getJSONString(policiesObject, "phone"), url);
		}
	}

	private void parsePhases(JSONObject rootObject) throws JSONException,
			NullPointerException {
		
		// An absent or null "phases" leaves phases, features and the current-phase fields
		// untouched, which means null on a fresh object.
		if (rootObject.isNull("phases")) {
			return;
		}
		
		JSONArray phasesArray = rootObject.getJSONArray("phases");
		
		// An empty array also leaves phases null rather than a zero-length array.
		if (phasesArray != null && phasesArray.length() > 0) {
			phases = new Phases[phasesArray.length()];
			
			for (int i=0;i<phasesArray.length();i++) {
				JSONObject phasesObject = phasesArray.getJSONObject(i);
				String name = phasesObject.getString("name");
				String phaseKey = phasesObject.getString("key");
				String info = CLHWebUtils.getJSONString(phasesObject, "info");
				String addlInfo = CLHWebUtils.getJSONString(phasesObject, "addInfo");
				
				// "name", "key" and "current" are required: a missing one throws JSONException and
				// aborts the whole parse.
				boolean isCurrent = phasesObject.getBoolean("current");
				
				// Features are read only for a current phase. If several phases are marked
				// current, each one with a non-empty feature array replaces the list, so the last
				// one wins.
				if (isCurrent && !phasesObject.isNull("features")) {
					JSONArray featureArray = phasesObject.getJSONArray("features");
					if (featureArray != null && featureArray.length() > 0) {
						features = new ArrayList<PhaseFeatures>();
						for (int f=0;f<featureArray.length();f++) {
							JSONObject featureObject = featureArray.getJSONObject(f);
							// Entries without a label are skipped. Entries with a label but no
							// "featureValues" are dropped too, since the feature is only created
							// inside the next check.
							if (featureObject == null || featureObject.isNull("label")) {
								continue;
							}
							ArrayList<String> values = new ArrayList<String>();
							PhaseFeatures feature = null;
							
							if (!featureObject.isNull("featureValues")) {
								String label = featureObject.getString("label");
								JSONArray valueArray = featureObject.getJSONArray("featureValues");
								
								JSONObject valuesObjJSON = null;
								for (int n = 0 ;n < valueArray.length() ;n++) {
									valuesObjJSON = valueArray.getJSONObject(n);
									
									values.add(CLHWebUtils.getJSONString(valuesObjJSON, "value"));
									
								}//End of N loop
								
								feature = new PhaseFeatures(label,values);
								features.add(feature);
							}
						}
					}
				}
				
				// Each phase gets its own list even when empty, so a phase with no "accumulators"
				// still hands Phases an empty list, not null.
				ArrayList<Accumulators> accumulators = new ArrayList<Accumulators>();
				if (!phasesObject.isNull("accumulators")) {
					JSONArray accumulatorsArray = phasesObject.getJSONArray("accumulators");
	
					for (int j=0;j<accumulatorsArray.length();j++) {
						JSONObject accumulatorsObject = accumulatorsArray.getJSONObject(j);
						String label = accumulatorsObject.getString("label");
						String value = accumulatorsObject.getString("value");
						if (label != null && value != null) {
							accumulators.add(new Accumulators(label, value));
						}
					}
				}				
			
				
				phases [i] = new Phases(phaseKey, name, info, isCurrent, accumulators, addlInfo);
				// Every current phase overwrites these four fields, so with two current phases the
				// later one in array order is reported.
				if (isCurrent) {
					this.accumulators = accumulators;
					currentPhaseName = name;
					currentPhaseKeyName = phaseKey;
					currentPhaseObj = phases[i];
				}
			}
		}
	}

	public String getCurrentPhaseName() {
		return currentPhaseName;
	}
	
	public String getCurrentPhaseKeyName() {
		return currentPhaseKeyName;
	}

	public final ArrayList<Accumulators> getCurrentAccumulators() {
		return accumulators;
	}

	private void parseParticipants(JSONObject rootObject)
			throws JSONException, NullPointerException {
		
		if (rootObject.isNull("participants")) {
			return;
		}
		
		JSONArray participantsArray = rootObject.getJSONArray("participants");
		// The array size matches the JSON array one-to-one; each entry needs "id", "name" and
		// "selected", or the parse fails.
		participants = new Participants[participantsArray.length()];
		
		for (int i=0;i<participantsArray.length();i++) {
			JSONObject participantsObject = participantsArray.getJSONObject(i);
			
			String id = participantsObject.getString("id");
			String name = participantsObject.getString("name");
			boolean selected = participantsObject.getBoolean("selected");
			participants[i] = new Participants(id, name, selected);
		}
	}

	public final String getMessage() {
		return message;
	}

	public final Participants[] getParticipants() {
		return participants;
	}

	public final Phases[] getPhases() {
		return phases;
	}

	public final Policies[] getPolicies() {
		return policies;
	}

	

	public final String getMoreDetailsURL() {
		return moreDetailsURL;
	}

	@Override
	public final void clear () {
		
		// Each held item's own clear runs before its array is dropped. features, the current-phase
		// accumulators, currentPhaseName, currentPhaseKeyName and currentPhaseObj are not reset
		// here.
		if (participants != null) {
			for (int i=0;i<participants.length;i++) {
				if (participants[i] != null) {
					participants[i].clear();
				}
			}
		}
		participants = null;
		
		if (phases != null) {
			for (int i=0;i<phases.length;i++) {
				if (phases[i] != null) {
					phases[i].clear();
				}
			}
		}
		phases = null;
		
		if (policies != null) {
			for (int i=0;i<policies.length;i++) {
				if (policies[i] != null) {
					policies[i].clear();
				}
			}
		}
		policies = null;
		
		moreDetailsURL = null;
		
		message = null;
	}
	
}
