/*
 * Keeps reading history as a tree per starting card: each Node is an opened card whose number
 * spells its path from the root in two-digit steps, so the root is 00 and its first child 0000.
 * saveHistory with isStart loads or creates the record and makes it CURRENT_HISTORY; later calls
 * attach each opened card under the current node or a node picked by backward or
 * setBackwardNumber. Every method posts its work to ThreadManager queue 2, and save writes
 * CURRENT_HISTORY through HistoryOpenHelper. Non-start methods read CURRENT_HISTORY without a null
 * check, so a start save must run first.
 */
package com.caldezo.goosetalk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.database.HistoryOpenHelper;
import com.caldezo.goosetalk.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 阅读历史数据结构
 */

public class History {

    /**
     * Receives the stored records on queue 0, after they were read on queue 2.
     */
    public interface Callback {
        void onLoaded(List<History> records);
    }

    public static class Node {
        /**
         * fastjson stores each field under the one-letter key named in its annotation.
         */
        @JSONField(name = "i")
        private long id;
        @JSONField(name = "t")
        private String title;
        @JSONField(name = "p")
        private String image;
        /**
         * Path number of this node, which findNodeByNumber matches on.
         */
        @JSONField(name = "n")
        private String number;
        /**
         * Starts empty so a new node can be searched and given children at once.
         */
        @JSONField(name = "c")
        private List<Node> children = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<Node> getChildren() {
            return children;
        }

        public void setChildren(List<Node> children) {
            this.children = children;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Set only by saveHistory with isStart; every other static method works on this one shared
     * object.
     */
    public static History CURRENT_HISTORY;

    /**
     * Created when the class is first used, from the application instance, which must already
     * exist.
     */
    private static HistoryOpenHelper mHelper = new HistoryOpenHelper(GoosetalkApplication.getInstatnce().getApplicationContext());

    @JSONField(name = "r")
    private long readTime;
    @JSONField(name = "n")
    private Node startNode;
    /**
     * Number of the card last opened.
     */
    @JSONField(name = "no")
    private String currentNodeNumber;
    /**
     * Empty means no pending step back; when set, the next saveHistory attaches under this node
     * instead of the current one, then clears it.
     */
    @JSONField(name = "b")
    private String backwardTempNodeNumber = "";

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public Node getStartNode() {
        return startNode;
    }

    public void setStartNode(Node startNode) {
        this.startNode = startNode;
    }

    public String getCurrentNodeNumber() {
        return currentNodeNumber;
    }

    public void setCurrentNodeNumber(String currentNodeNumber) {
        this.currentNodeNumber = currentNodeNumber;
    }

    public String getBackwardTempNodeNumber() {
        return backwardTempNodeNumber;
    }

    public void setBackwardTempNodeNumber(String backwardTempNodeNumber) {
        this.backwardTempNodeNumber = backwardTempNodeNumber;
    }

    public Node findCurrentNode() {
        return findNodeByNumber(this.currentNodeNumber);
    }

    /**
     * Depth-first search with an explicit stack, returning the first node whose number equals the
     * argument, or null with no start node or no match. A node with a null number would throw
     * here; saveHistory numbers every node it adds.
     */
    public Node findNodeByNumber(String number) {
        Node start = startNode;
        if (start != null) {
            Stack<Node> stack = new Stack<Node>();
            stack.push(start);
            while (!stack.isEmpty()) {
                Node n = stack.pop();
                if (n.getNumber().equals(number)) {
                    return n;
                } else {
                    for (Node c : n.getChildren()) {
                        stack.push(c);
                    }
                }
            }
        }
        return null;
    }


    public static String toJsonString(History history) {
        return JSON.toJSON(history).toString();
    }

    public static History fromJsonString(String content) {
        return JSON.parseObject(content, History.class);
    }

    /**
     * synchronized guards only the posting; the tree is changed later inside the task.
     */
    public static synchronized void saveHistory(final Card card, final boolean isStart) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                Node node = new Node();
                node.setId(card.getId());
                node.setTitle(card.getTitle());
                node.setImage(card.getImage());
                if (isStart) {
                    // The root is always 00, whichever card starts the history.
                    node.setNumber("00");
                    // An existing record for this card keeps its tree; only its read time and
                    // current node reset to the root.
                    History history = mHelper.find(card.getId());
                    if (history == null) {//第一次才有startnode
                        history = new History();
                        history.setStartNode(node);
                    }
                    history.setReadTime(System.currentTimeMillis());
                    history.setCurrentNodeNumber(node.getNumber());
                    CURRENT_HISTORY = history;
                    save();
                } else {
                    History history = CURRENT_HISTORY;
                    // Attach under the node chosen by a step back if one is pending, else under
                    // the current node.
                    Node current = null;
                    if (TextUtils.isEmpty(history.backwardTempNodeNumber)) {
                        current = history.findCurrentNode();
                    } else {
                        current = history.findNodeByNumber(history.backwardTempNodeNumber);
                    }

                    //重复打开同一卡片时不记录
                    if (current.getId() != card.getId()) {
                        boolean contain = false;
                        // Reopening a card already opened from this node moves to that child
                        // instead of adding a duplicate.
                        for (Node c : current.getChildren()) {
                            if (c.getId() == node.getId()) {
                                history.setCurrentNodeNumber(c.getNumber());
                                contain = true;
                                break;
                            }
                        }
                        if (!contain) {
                            // Example: a node 0000 that already has 2 children gives the new one
                            // 000002; sizes 0 to 99 give two digits.
                            int size = current.getChildren().size();
                            // 每一层用两位数字编号
                            node.setNumber(current.getNumber() + (size < 10 ? "0" + size : "" + size));
                            current.getChildren().add(node);
                            history.setCurrentNodeNumber(node.getNumber());
                        }
                        // Clearing the pending step back makes the next card attach under the node
                        // just opened.
                        history.setBackwardTempNodeNumber("");
                        history.setReadTime(System.currentTimeMillis());
                        save();
                    }
                }
            }
        });
    }

    /**
     * Sets any number without checking that the tree holds it, clears a pending step back and
     * saves.
     */
    public static synchronized void changeCurrent(final String number) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                History history = CURRENT_HISTORY;
                history.setBackwardTempNodeNumber("");
                history.setCurrentNodeNumber(number);
                save();
            }
        });

    }

    private static void save(){
        mHelper.save(CURRENT_HISTORY);
    }

    /**
     * Only moves the pending node one level up, in memory, without saving. Example: from current
     * 000001 the first call gives 0000, the second 00, and later calls leave 00 since a two-digit
     * number is not shortened.
     */
    public static synchronized void backward() {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                History history = CURRENT_HISTORY;
                String number = history.currentNodeNumber;
                if (!TextUtils.isEmpty(history.backwardTempNodeNumber)) {
                    number = history.backwardTempNodeNumber;
                }
                if (number.length() > 2) {
                    history.setBackwardTempNodeNumber(number.substring(0, number.length() - 2));
                }
            }
        });
    }

    /**
     * Sets the pending node directly; it is not saved here.
     */
    public static synchronized void setBackwardNumber(final String number) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                History history = CURRENT_HISTORY;
                history.setBackwardTempNodeNumber(number);
            }
        });
    }

    /**
     * Reads every stored record on queue 2, then hands them to the callback on queue 0.
     */
    public static synchronized void load(final Callback callback) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                final List<History> records = mHelper.load();
                ThreadManager.post(0, new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(records);
                    }
                });
            }
        });
    }

    /**
     * Builds a sample tree: cards 1 to 4 form the chain 00, 0000, 000000, 00000000; a step back
     * puts card 5 under card 3 as 00000001 and card 6 under it as 0000000100; three steps back
     * reach card 2 at 0000, so card 7 becomes 000001 and card 8 00000100.
     */
    public static void main(String[] args) {
        int id = 1;
        Card card1 = new Card();
        card1.setId(id);
        card1.setTitle("ttt " + id);
        card1.setImage("image " + id);
        id++;
        History.saveHistory(card1, true);

        Card card2 = new Card();
        card2.setId(id);
        card2.setTitle("ttt " + id);
        card2.setImage("image " + id);
        id++;
        History.saveHistory(card2, false);

        Card card3 = new Card();
        card3.setId(id);
        card3.setTitle("ttt " + id);
        card3.setImage("image " + id);
        id++;
        History.saveHistory(card3, false);

        Card card4 = new Card();
        card4.setId(id);
        card4.setTitle("ttt " + id);
        card4.setImage("image " + id);
        id++;
        History.saveHistory(card4, false);

        History.backward();

        Card card5 = new Card();
        card5.setId(id);
        card5.setTitle("ttt " + id);
        card5.setImage("image " + id);
        id++;
        History.saveHistory(card5, false);

        Card card6 = new Card();
        card6.setId(id);
        card6.setTitle("ttt " + id);
        card6.setImage("image " + id);
        id++;
        History.saveHistory(card6, false);

        History.backward();
        History.backward();
        History.backward();

        Card card7 = new Card();
        card7.setId(id);
        card7.setTitle("ttt " + id);
        card7.setImage("image " + id);
        id++;
        History.saveHistory(card7, false);

        Card card8 = new Card();
        card8.setId(id);
        card8.setTitle("ttt " + id);
        card8.setImage("image " + id);
        id++;
        History.saveHistory(card8, false);
        // printed on the queue that runs the saves and steps back, after them
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                System.out.println("" + History.toJsonString(History.CURRENT_HISTORY));
            }
        });

    }
}
