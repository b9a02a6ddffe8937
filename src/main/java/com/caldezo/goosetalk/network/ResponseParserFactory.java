/*
 * Turns response body strings into beans with fastjson. parse reads the common ResponseData
 * wrapper. Every other method returns a new NetworkManager.Parser whose parse maps a content
 * string to one bean, to a PageResult of beans, or to a single field. The two mixed-list parsers
 * also post-process each MixData, copying its flat fields into a typed Card, Topic or Opinion
 * object attached to it. No parser keeps state between calls apart from the opinion target
 * captured by createOpinionParser.
 */
package com.caldezo.goosetalk.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Friend;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.MarketList;
import com.caldezo.goosetalk.bean.MedalList;
import com.caldezo.goosetalk.bean.Message;
import com.caldezo.goosetalk.bean.MixData;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.PMessageItem;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.bean.UserSpace;
import com.caldezo.goosetalk.bean.Wallet;

import java.util.List;

public class ResponseParserFactory {

    public static ResponseData parse(String content) {
        // Fills ResponseData by matching JSON keys to its properties.
        return JSONObject.parseObject(content, ResponseData.class);
    }

    /**
     * @return 解析user
     */
    public static NetworkManager.Parser<User> userParser() {
        // Each call builds a new anonymous parser; the factory methods keep no cache.
        return new NetworkManager.Parser<User>() {
            @Override
            public User parse(String content) throws JSONException {
                // Properties of User are filled from matching JSON keys; keys with no matching
                // property are ignored by fastjson's default settings.
                return JSONObject.parseObject(content, User.class);
            }
        };
    }

    /**
     * @return 解析上传结果
     */
    public static NetworkManager.Parser<String> uploadParser() {
        return new NetworkManager.Parser<String>() {
            @Override
            public String parse(String content) throws JSONException {
                // Reads only the url field of the response object and drops the rest; an absent
                // key gives null.
                return JSONObject.parseObject(content).getString("url");
            }
        };
    }

    /**
     * @return 解析用户中心数据
     */
    public static NetworkManager.Parser<UserSpace> userSpaceParser() {
        return new NetworkManager.Parser<UserSpace>() {
            @Override
            public UserSpace parse(String content) throws JSONException {
                return JSONObject.parseObject(content, UserSpace.class);
            }
        };
    }

    public static NetworkManager.Parser<PageResult<Card>> cardListParser() {
        return new NetworkManager.Parser<PageResult<Card>>() {
            @Override
            public PageResult<Card> parse(String content) throws JSONException {
                // The anonymous TypeReference subclass keeps the generic argument at runtime, so
                // list elements become Card objects instead of generic JSON objects. The same
                // pattern is used by every paged parser below.
                return JSONObject.parseObject(content, new TypeReference<PageResult<Card>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<PageResult<ImageTalk>> pictureListParser() {
        return new NetworkManager.Parser<PageResult<ImageTalk>>() {
            @Override
            public PageResult<ImageTalk> parse(String content) throws JSONException {
                return JSONObject.parseObject(content, new TypeReference<PageResult<ImageTalk>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<ImageTalk> imageTalkParser() {
        return new NetworkManager.Parser<ImageTalk>() {
            @Override
            public ImageTalk parse(String content) throws JSONException {
                // A single ImageTalk, with no page wrapper.
                return JSONObject.parseObject(content, ImageTalk.class);
            }
        };
    }

    public static NetworkManager.Parser<PageResult<PMessageItem>> pmListParser() {
        return new NetworkManager.Parser<PageResult<PMessageItem>>() {
            @Override
            public PageResult<PMessageItem> parse(String content) throws JSONException {
                // Same paged decoding as the card list; only the element type differs.
                return JSONObject.parseObject(content, new TypeReference<PageResult<PMessageItem>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<PageResult<PMessage>> pmDetailParser() {
        return new NetworkManager.Parser<PageResult<PMessage>>() {
            @Override
            public PageResult<PMessage> parse(String content) throws JSONException {
                // Paged PMessage entries; the element type is the only difference from
                // pmListParser.
                return JSONObject.parseObject(content, new TypeReference<PageResult<PMessage>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<PageResult<Topic>> topicListParser() {
        return new NetworkManager.Parser<PageResult<Topic>>() {
            @Override
            public PageResult<Topic> parse(String content) throws JSONException {
                return JSONObject.parseObject(content, new TypeReference<PageResult<Topic>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<PageResult<Opinion>> opinionListParser() {
        return new NetworkManager.Parser<PageResult<Opinion>>() {
            @Override
            public PageResult<Opinion> parse(String content) throws JSONException {
                return JSONObject.parseObject(content, new TypeReference<PageResult<Opinion>>() {
                });
            }
        };
    }

    /**
     * The target selects the bean class. A null target throws NullPointerException in the switch.
     */
    public static NetworkManager.Parser<Object> createOpinionParser(NetworkManager.Params.OpinionTarget target) {
        return new NetworkManager.Parser<Object>() {
            @Override
            public Object parse(String content) throws JSONException {
                // Stays null if no case matches.
                Object result = null;

                // target is captured by the anonymous class and read on each parse call, so every
                // call decodes to the same bean class.
                switch (target) {
                    case card:
                        // Same decoding as cardParser; the caller gets it typed as Object and must
                        // cast.
                        result = JSONObject.parseObject(content, Card.class);
                        break;
                    case topic:
                        result = JSONObject.parseObject(content, Topic.class);
                        break;
                    case imagetalk:
                        result = JSONObject.parseObject(content, ImageTalk.class);
                        break;
                }

                return result;
            }
        };
    }

    /**
     * 解析混合列表,并按类型为每条数据生成对应的卡片/话题/观点对象
     */
    public static NetworkManager.Parser<PageResult<MixData>> mixDataListParser() {
        return new NetworkManager.Parser<PageResult<MixData>>() {
            @Override
            public PageResult<MixData> parse(String content) throws JSONException {
                // Deserializes the page first; the typed objects are then built from each item's
                // own fields.
                PageResult<MixData> pr = JSONObject.parseObject(content, new TypeReference<PageResult<MixData>>() {
                });

                List<MixData> list = pr.getList();
                // A page with no list is returned as parsed, skipping the copy step.
                if (list != null) {
                    for (MixData md : list) {
                        // Items with a null type get no typed object attached.
                        if (md.getType() != null) {
                            switch (md.getType()) {
                                // A card item carries id, title, summary, image and location over
                                // to the new Card.
                                case card: {
                                    Card c = new Card();
                                    c.setId(md.getId());
                                    c.setTitle(md.getTitle());
                                    c.setSummary(md.getSummary());
                                    c.setImage(md.getImage());
                                    c.setLocation(md.getLocation());
                                    // The Card is attached to the item; the item's own fields stay
                                    // as parsed.
                                    md.setMixCard(c);
                                    break;
                                }
                                // A topic item carries id, title, image, card count, user and
                                // create time into the Topic.
                                case topic: {
                                    Topic t = new Topic();
                                    t.setId(md.getId());
                                    t.setTitle(md.getTitle());
                                    t.setImage(md.getImage());
                                    t.setCardCount(md.getCardCount());
                                    t.setUser(md.getUser());
                                    t.setCreateTime(md.getCreateTime());
                                    md.setMixTopic(t);
                                    break;
                                }
                                // An opinion keeps the referenced card and topic objects, plus its
                                // user, content and like state; no title is copied.
                                case opinion: {
                                    Opinion o = new Opinion();
                                    o.setId(md.getId());
                                    o.setUser(md.getUser());
                                    o.setCreateTime(md.getCreateTime());
                                    o.setContent(md.getContent());
                                    o.setLikeCount(md.getLikeCount());
                                    o.setLiked(md.isLiked());
                                    o.setCard(md.getCard());
                                    o.setTopic(md.getTopic());
                                    md.setMixOpinion(o);
                                    break;
                                }
                            }
                        }
                    }
                }

                // The same page object is returned, its items now carrying the attached typed
                // objects.
                return pr;
            }
        };
    }

    /**
     * 解析混合列表,所有数据均按观点处理
     */
    public static NetworkManager.Parser<PageResult<MixData>> mixDataForOpinionListParser() {
        return new NetworkManager.Parser<PageResult<MixData>>() {
            @Override
            public PageResult<MixData> parse(String content) throws JSONException {
                PageResult<MixData> pr = JSONObject.parseObject(content, new TypeReference<PageResult<MixData>>() {
                });

                List<MixData> list = pr.getList();
                if (list != null) {
                    for (MixData md : list) {
                        // Every item is forced to opinion type whatever the server sent, so code
                        // that branches on type sees only opinions.
                        md.setType(MixData.Type.opinion);

                        // Same field copy as the opinion case of mixDataListParser.
                        Opinion o = new Opinion();
                        o.setId(md.getId());
                        o.setUser(md.getUser());
                        o.setCreateTime(md.getCreateTime());
                        o.setContent(md.getContent());
                        o.setLikeCount(md.getLikeCount());
                        o.setLiked(md.isLiked());
                        o.setCard(md.getCard());
                        o.setTopic(md.getTopic());
                        md.setMixOpinion(o);
                    }
                }

                // Every item of a non-null list now has an attached Opinion.
                return pr;
            }
        };
    }

    public static NetworkManager.Parser<Card> cardParser() {
        return new NetworkManager.Parser<Card>() {
            @Override
            public Card parse(String content) throws JSONException {
                // A single Card, decoded the same way as the card case of createOpinionParser.
                return JSONObject.parseObject(content, Card.class);
            }
        };
    }

    public static NetworkManager.Parser<Topic> topicParser() {
        return new NetworkManager.Parser<Topic>() {
            @Override
            public Topic parse(String content) throws JSONException {
                // A single Topic, decoded the same way as the topic case of createOpinionParser.
                return JSONObject.parseObject(content, Topic.class);
            }
        };
    }

    public static NetworkManager.Parser<PageResult<Friend>> friendListParser() {
        return new NetworkManager.Parser<PageResult<Friend>>() {
            @Override
            public PageResult<Friend> parse(String content) throws JSONException {
                // Paged Friend list, decoded with the same TypeReference pattern as the other
                // lists.
                return JSONObject.parseObject(content, new TypeReference<PageResult<Friend>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<PageResult<User>> userListParser() {
        return new NetworkManager.Parser<PageResult<User>>() {
            @Override
            public PageResult<User> parse(String content) throws JSONException {
                return JSONObject.parseObject(content, new TypeReference<PageResult<User>>() {
                });
            }
        };
    }

    /**
     * 返回类型为{"result":true}的布尔结果
     */
    public static NetworkManager.Parser<Boolean> getBooleanResultParser() {
        return new NetworkManager.Parser<Boolean>() {
            @Override
            public Boolean parse(String content) throws JSONException {
                JSONObject jo = JSON.parseObject(content);
                // Reads only the result key as a Boolean, so {"result":false} gives false and a
                // body without that key gives null rather than false.
                return jo.getBoolean("result");
            }
        };
    }

    public static NetworkManager.Parser<PageResult<Message>> messageListParser() {
        return new NetworkManager.Parser<PageResult<Message>>() {
            @Override
            public PageResult<Message> parse(String content) throws JSONException {
                return JSONObject.parseObject(content, new TypeReference<PageResult<Message>>() {
                });
            }
        };
    }

    public static NetworkManager.Parser<MedalList> medalListParser() {
        return new NetworkManager.Parser<MedalList>() {
            @Override
            public MedalList parse(String content) throws JSONException {
                // Single objects such as MedalList map straight to their class, with no page
                // wrapper.
                return JSONObject.parseObject(content, MedalList.class);
            }
        };
    }

    public static NetworkManager.Parser<MarketList> marketListParser() {
        return new NetworkManager.Parser<MarketList>() {
            @Override
            public MarketList parse(String content) throws JSONException {
                return JSONObject.parseObject(content, MarketList.class);
            }
        };
    }

    public static NetworkManager.Parser<Wallet> walletParser() {
        return new NetworkManager.Parser<Wallet>() {
            @Override
            public Wallet parse(String content) throws JSONException {
                // Wallet is decoded whole from the content, like the other single-object parsers.
                return JSONObject.parseObject(content, Wallet.class);
            }
        };
    }
}
