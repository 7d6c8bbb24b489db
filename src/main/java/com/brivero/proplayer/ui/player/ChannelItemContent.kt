/*
 * Draws one row of a channel list as a clickable Surface and wires it to click, key and focus
 * handlers. The class stores the channel list, the selected index and many shared state holders
 * from the caller. invoke runs once for each lazy list item and passes those same holders to every
 * row's actions. A focus change sets the row's own highlight flag, which restarts a scroll effect
 * and changes the row's colors and border. The selected row, or row 0 when nothing is selected,
 * carries the FocusRequester, so the caller can move focus there.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor argument is stored as is and passed unchanged to the click and key actions, so
 * all rows built from one instance act on the same state holders.
 */
class ChannelItemContent(
    private val channels: List<ChannelInfo>,
    private val selectedIndex: Int,
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val focusedState: androidx.compose.runtime.MutableState<Boolean>,
    private val pressedState: androidx.compose.runtime.MutableState<Boolean>,
    private val keyCount: androidx.compose.runtime.MutableIntState,
    private val manager: ExoPlayerManager,
    private val onChannelClick: (ChannelInfo, Int, String, Long) -> Unit,
    private val groupName: String,
    private val requester: FocusRequester,
    private val lastFocus: androidx.compose.runtime.MutableState<Long>,
    private val lastTime: androidx.compose.runtime.MutableLongState,
    private val inputState: androidx.compose.runtime.MutableState<Boolean>,
    private val seekState: androidx.compose.runtime.MutableState<Boolean>,
    private val overlayState: androidx.compose.runtime.MutableState<Boolean>,
    private val lastPosition: androidx.compose.runtime.MutableIntState,
    private val lastUpdate: androidx.compose.runtime.MutableLongState,
    private val dialogState: androidx.compose.runtime.MutableState<Boolean>
) {
    
    /**
     * Because invoke is an operator, an instance is called like a function with (itemScope, index)
     * for each list item.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within channels, or this lookup throws IndexOutOfBoundsException.
        val channel = channels[index]
        val isSelected = index == selectedIndex
        
        // The highlight flag belongs to this row alone, starts false, and is set through
        // FocusChangedAction when focus changes.
        val highlightState = remember { mutableStateOf(false) }
        val isHighlighted = highlightState.value
        
        // Keyed on listState and index, so a row slot reused for another index gets a new effect
        // bound to the right position.
        val scrollEffect = remember(listState, index) { ScrollToChannelEffect(listState, index, highlightState) }
        // LaunchedEffect cancels the previous run and starts scrollEffect again each time the
        // highlight flag flips.
        LaunchedEffect(isHighlighted, block = scrollEffect)
        
        // 频道列表完整边框
        val listItemShape = RoundedCornerShape(8.dp)
        
        Surface(
            onClick = remember(isSelected, index, scope, focusedState, pressedState, keyCount, manager, onChannelClick, groupName, channel) {
                ChannelClickAction(
                    isSelected = isSelected,
                    index = index,
                    scope = scope,
                    channel = channel,
                    manager = manager,
                    onChannelClick = onChannelClick,
                    groupName = groupName,
                    focusedState = focusedState,
                    pressedState = pressedState,
                    keyCount = keyCount,
                    lastFocus = lastFocus,
                    lastTime = lastTime,
                    inputState = inputState,
                    seekState = seekState,
                    overlayState = overlayState,
                    lastPosition = lastPosition,
                    lastUpdate = lastUpdate,
                    dialogState = dialogState
                )
            },
            modifier = Modifier.fillMaxWidth()
                .onFocusChanged(remember { FocusChangedAction(highlightState) })
                .onKeyEvent(
                    remember(isSelected, index, scope, focusedState, pressedState, keyCount, manager, onChannelClick, groupName, channel) {
                        // Built from the same arguments as the click action, so key presses and
                        // clicks work on the same shared state.
                        ChannelKeyEventAction(
                            isSelected = isSelected,
                            index = index,
                            scope = scope,
                            channel = channel,
                            manager = manager,
                            onChannelClick = onChannelClick,
                            groupName = groupName,
                            focusedState = focusedState,
                            pressedState = pressedState,
                            keyCount = keyCount,
                            lastFocus = lastFocus,
                            lastTime = lastTime,
                            inputState = inputState,
                            seekState = seekState,
                            overlayState = overlayState,
                            lastPosition = lastPosition,
                            lastUpdate = lastUpdate,
                            dialogState = dialogState
                        )
                    }
                )
                .then(
                    if (isSelected || (selectedIndex == -1 && index == 0)) {
                        // Only one row gets the requester: with selectedIndex 3 it is row 3, and
                        // with selectedIndex -1 it is row 0.
                        Modifier.focusRequester(requester)
                    } else {
                        Modifier
                    }
                ),
            shape = listItemShape,
            color = when {
                // Highlight is checked before selection, so a focused selected row shows a white
                // background with black text instead of the primary tint.
                isHighlighted -> Color.White
                isSelected -> primaryColor.copy(alpha = 0.3f)
                else -> Color.Transparent
            },
            contentColor = when {
                isHighlighted -> Color.Black
                isSelected -> Color.White
                else -> whiteColor
            },
            border = if (isHighlighted) BorderStroke(3.dp, primaryColor) else null
        ) {
            // Gets the same highlightState holder that picks the colors above, so the content sees
            // the same focus state as the Surface.
            ChannelContent(
                isSelected = isSelected,
                index = index,
                channel = channel,
                highlightState = highlightState
            )
        }
    }
}
