/*
 * Updates a label with the position of the first visible item out of the list's total each time
 * scrolling comes to rest.
 */
package app.jalnelor.ui

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.jalnelor.R

/**
 * Only the idle scroll state, 0, triggers an update. The position is made 1-based and no visible
 * item (-1) counts as 1. A first visible index of 4 in 20 items shows 5 of 20.
 */
class ScrollPositionLabeler(val recyclerView:RecyclerView,val label:TextView,val context:Context,val title:String,val items:List<*>):RecyclerView.OnScrollListener(){override fun onScrollStateChanged(view:RecyclerView,newState:Int){if(newState!=0)return;val layout=recyclerView.layoutManager as LinearLayoutManager;val first=layout.findFirstVisibleItemPosition().coerceAtLeast(0)+1;label.text=context.getString(R.string.media_position_visible,title,first,items.size)}}
