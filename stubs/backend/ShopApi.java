/*
 * Stand-in for the app backend's shop calls. So far the cart calls of the 课程 tab: add to cart, cart count.
 * Collections: cart {cartId, userId, goodsId, createtime}, goods, userGoods (seed in data/goods.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

public class ShopApi implements Domain {

    public void register(Router r) {
        r.get("cart/getCartGoodsCount", this::cartCount)
                .post("cart/addCart/{goodsId}", this::addCart);
    }

    /** Number of goods in the logged-in user's cart. */
    Object cartCount(Req r) {
        Rec u = r.needUser();
        return r.store().where("cart", "userId", u.num("userId")).size();
    }

    /** {goodsId}: puts goods on sale into the cart (once); refuses goods the user owns. AddCartResult {count}. */
    Object addCart(Req r) {
        Rec u = r.needUser();
        long goodsId = r.num("goodsId", -1);
        Rec g = r.store().find("goods", "id", goodsId);
        if (g == null || g.num("virtually") != 1) throw new ApiError(404, "商品不存在或已下架");
        if (CourseApi.owns(r, u, goodsId)) throw new ApiError(400, "您已购买该商品");
        if (CourseApi.inCart(r, u, goodsId)) throw new ApiError(400, "该商品已在购物车中");
        r.store().insert("cart", "cartId", new Rec().with("cartId", 0L).with("userId", u.num("userId"))
                .with("goodsId", goodsId).with("createtime", StubServer.now()));
        return StubServer.ok(new Rec().with("count", r.store().where("cart", "userId", u.num("userId")).size()), "加入购物车成功");
    }
}
