/*
 * Describes one task with a description, a progress string, a status and a type, plus the Reward
 * attached to it and an optional Question. Reward pairs a count with a RewardType whose constants
 * carry a text id and two icon ids; Question pairs a QuestionType with its option strings. The
 * enums TaskStatus and TaskType list the states and kinds a task can take, with no logic attached.
 */
package com.caldezo.goosetalk.bean;

import com.caldezo.goosetalk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Task implements Serializable {

    private String desc;
    private Reward reward;
    private TaskType type;
    /**
     * Progress is kept as free text, not a number, so no arithmetic is done on it here.
     */
    private String progress;
    private long id;
    private Question question;
    private TaskStatus status;

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getProgress() {
        return progress;
    }

    public Question getQuestion() {
        return question;
    }

    public Reward getReward() {
        return reward;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public TaskType getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public static class Reward implements Serializable{

        private int number;
        private RewardType type;

        public int getNumber() {
            return number;
        }

        public RewardType getType() {
            return type;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setType(RewardType type) {
            this.type = type;
        }

        public enum RewardType{
            goose(R.string.goose,R.mipmap.feed_goose,R.mipmap.feed_goose_big)
            ,food(R.string.food,R.mipmap.feed_food,R.mipmap.feed_food_big)
            ;
            private int iconRes;
            private int textRes;
            private int iconRes2;
            /**
             * Arguments are text, icon, big icon: food stores R.string.food, R.mipmap.feed_food
             * and R.mipmap.feed_food_big in textRes, iconRes and iconRes2.
             */
            RewardType(int textRes, int iconRes, int iconRes2) {
                this.textRes = textRes;
                this.iconRes = iconRes;
                this.iconRes2 = iconRes2;
            }

            public int getIconRes() {
                return iconRes;
            }

            public int getIconRes2() {
                return iconRes2;
            }

            public int getTextRes() {
                return textRes;
            }
        }
    }

    public static class Question implements Serializable{

        private QuestionType type;
        /**
         * Starts as an empty ArrayList, so getOptions returns an empty list, not null, when
         * options are never set; setOptions can still replace it with null.
         */
        private List<String> options = new ArrayList<>();

        public List<String> getOptions() {
            return options;
        }

        public QuestionType getType() {
            return type;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public void setType(QuestionType type) {
            this.type = type;
        }

        public enum QuestionType{
            choice,text
        }
    }

    /**
     * Three states only; a task object starts with status null until setStatus runs.
     */
    public enum TaskStatus{
        normal,reward,finish
    }

    public enum TaskType{
        normal,question,createcard,shareapp,start
    }
}
