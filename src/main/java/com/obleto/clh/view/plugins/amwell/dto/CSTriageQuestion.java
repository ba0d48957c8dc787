/*
 * Pairs a triage question with its answer. Jackson builds it through the annotated constructor, or
 * it is built from a TriageQuestion whose answer may be null.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.TriageQuestion;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A triage question of a visit context and its answer, null until answered.
 */
public class CSTriageQuestion {

	private final String question;
	private final String answer;

	@JsonCreator
	public CSTriageQuestion(@JsonProperty("question") String question,
							@JsonProperty("answer") String answer) {
		this.question = question;
		this.answer = answer;
	}

	/**
	 * Delegates, so both construction paths share the same assignments.
	 */
	public CSTriageQuestion(TriageQuestion triageQuestion) {
		this(triageQuestion.getQuestion(), triageQuestion.getAnswer());
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
