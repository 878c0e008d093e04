package com.calvonex.sens8CN.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home health score (data/score/home). Each rule gives a reason "label: text"; the first digit of
 * its type says which reading it is about (2 temperature, 4 sound, 6 humidity).
 */
public class HealthIndexModel implements Serializable {
    private int score;
    private List<RulesBean> rules;

    public int getScore() {
        return score;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public static class RulesBean implements Serializable {
        private int type;
        private String reason;

        public int getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }
    }
}
