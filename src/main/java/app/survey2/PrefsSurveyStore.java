/*
 * Keeps an ordered list of answer ids for each question id, stored as one JSON object under a
 * single shared preferences key. The map is read lazily: each answer method first calls
 * ensureLoaded, which parses the stored string once. Every change edits the map, rewrites the
 * whole JSON through persist and then calls each listener with the question id.
 */
package app.survey2;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link SurveyStore} which stores answers in shared preferences.
 */
class PrefsSurveyStore implements SurveyStore {
    private final SharedPreferences prefs;
    /**
     * In-memory copy of the stored answers. It stays empty until ensureLoaded runs.
     */
    private final Map<String, List<String>> answers = new HashMap<>();
    private final List<SurveyListener> listeners = new ArrayList<>();
    private boolean loaded = false;

    PrefsSurveyStore(SharedPreferences prefs) {
        Preconditions.checkNotNull(prefs);
        this.prefs = prefs;
    }

    /**
     * Turns {"q":["a","b"]} into q -> [a, b]. Malformed JSON, or a value that is not an array,
     * throws IllegalStateException wrapping the JSONException.
     */
    private static Map<String, List<String>> parseAnswers(String json) {
        Map<String, List<String>> answers = new HashMap<>();
        try {
            JSONObject questionIdToAnswerIds = new JSONObject(json);
            Iterator<String> questionIdToAnswerIdsKeys = questionIdToAnswerIds.keys();
            while (questionIdToAnswerIdsKeys.hasNext()) {
                String questionId = questionIdToAnswerIdsKeys.next();
                List<String> answerIds = new ArrayList<>();
                JSONArray jsonAnswerIds = questionIdToAnswerIds.getJSONArray(questionId);
                for (int i = 0; i < jsonAnswerIds.length(); i++) {
                    String answerId = jsonAnswerIds.getString(i);
                    answerIds.add(answerId);
                }
                answers.put(questionId, answerIds);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answers;
    }

    private void ensureLoaded() {
        if (loaded) return;
        // A missing key reads as "{}", which gives an empty map. If parsing throws, loaded stays
        // false and the next call retries.
        String json = prefs.getString("question_id_to_answer_ids", "{}");
        answers.putAll(parseAnswers(json));
        loaded = true;
    }

    private void persist() {
        // apply writes asynchronously. The map already holds the change, so reads through this
        // store see it at once.
        prefs.edit().putString("question_id_to_answer_ids", toJson(answers)).apply();
    }

    private static String toJson(Map<String, List<String>> answers) {
        JSONObject questionIdToAnswerIds = new JSONObject();
        for (String questionId : answers.keySet()) {
            List<String> answerIds = answers.get(questionId);
            // Null lists are skipped rather than written out.
            if (answerIds == null) continue;
            JSONArray jsonAnswerIds = new JSONArray();
            for (String answerId : answerIds) {
                jsonAnswerIds.put(answerId);
            }
            try {
                questionIdToAnswerIds.put(questionId, jsonAnswerIds);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return questionIdToAnswerIds.toString();
    }

    @Override
    public void removeAnswer(@NonNull String questionId, @NonNull String answerId) {
        ensureLoaded();
        if (!answers.containsKey(questionId)) return;
        List<String> existing = answers.get(questionId);
        if (existing == null) return;
        // Removes one occurrence. It persists and notifies even if the answer was absent, and an
        // emptied list stays stored as [].
        existing.remove(answerId);
        answers.put(questionId, existing);
        persist();
        for (SurveyListener listener : listeners) {
            listener.onChanged(questionId);
        }
    }

    @Override
    public void removeListener(@NonNull SurveyListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void addListener(@NonNull SurveyListener listener) {
        // A duplicate listener is ignored.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    @Override
    public void setAnswer(@NonNull String questionId, @NonNull String answerId) {
        ensureLoaded();
        // Replaces all earlier answers for the question with this single one.
        List<String> answerIds = new ArrayList<>();
        answerIds.add(answerId);
        answers.put(questionId, answerIds);
        persist();
        for (SurveyListener listener : listeners) {
            listener.onChanged(questionId);
        }
    }

    @NonNull
    @Override
    public List<String> getAnswers(@NonNull String questionId) {
        ensureLoaded();
        if (!answers.containsKey(questionId)) return new ArrayList<>();

        List<String> result = answers.get(questionId);
        if (result == null) return new ArrayList<>();
        // Returns a copy so callers cannot change the cached list.
        return new ArrayList<>(result);
    }

    @Override
    public void addAnswer(@NonNull String questionId, @NonNull String answerId) {
        ensureLoaded();
        if (!answers.containsKey(questionId)) {
            // setAnswer already persists and notifies, so returning here avoids doing both twice.
            setAnswer(questionId, answerId);
            return;
        }
        List<String> answerIds = answers.get(questionId);
        if (answerIds == null) {
            setAnswer(questionId, answerId);
            return;
        }
        // Removing then adding moves an existing answer to the end without duplicating it: [a, b,
        // c] plus a gives [b, c, a].
        answerIds.remove(answerId);
        answerIds.add(answerId);
        answers.put(questionId, answerIds);
        persist();
        for (SurveyListener listener : listeners) {
            listener.onChanged(questionId);
        }
    }
}
